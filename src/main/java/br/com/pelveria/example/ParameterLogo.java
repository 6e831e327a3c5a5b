package br.com.pelveria.example;

import br.com.pelveria.core.crud.parameter.Parameter;

/**
 * Aplicação de exemplo: parâmetro de arquivo com o logotipo da empresa.
 */
public class ParameterLogo extends Parameter<String, Void> {

    @Override
    public String description() {
        return "Logotipo";
    }

    @Override
    public String explanation() {
        return "";
    }

    @Override
    public String system() {
        return "exemplo";
    }

    @Override
    public boolean isFile() {
        return true;
    }
}
