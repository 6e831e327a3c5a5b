package br.com.pelveria.example;

import br.com.pelveria.faces.help.IHelpData;

import javax.enterprise.context.Dependent;

/**
 * Aplicação de exemplo: texto de ajuda mostrado no diálogo de ajuda das páginas.
 */
@Dependent
public class HelpData implements IHelpData {

    @Override
    public String getTitle() {
        return "Ajuda";
    }

    @Override
    public String getBody() {
        return "Use o menu à esquerda para abrir as telas do framework.";
    }

    @Override
    public String getUrlVideo() {
        return "";
    }
}
