package br.com.pelveria.example;

import br.com.pelveria.core.crud.parameter.Parameter;

/**
 * Aplicação de exemplo: parâmetro de texto com o nome da empresa.
 */
public class ParameterCompanyName extends Parameter<String, Void> {

    @Override
    public String description() {
        return "Nome da empresa";
    }

    @Override
    public String explanation() {
        return "Nome mostrado nos relatórios.";
    }

    @Override
    public String system() {
        return "exemplo";
    }
}
