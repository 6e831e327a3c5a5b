package br.com.pelveria.core.type;

/**
 * Classe CSS do botão de uma ação dinâmica.
 */
public enum StyleClassMasterType {
    PRIMARY("ui-button-primary");

    private final String styleClass;

    StyleClassMasterType(String styleClass) {
        this.styleClass = styleClass;
    }

    public String getStyleClass() {
        return styleClass;
    }
}
