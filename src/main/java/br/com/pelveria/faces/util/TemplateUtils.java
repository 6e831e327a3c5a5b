package br.com.pelveria.faces.util;

/**
 * Mostra ou esconde o cabeçalho e a navegação do template das páginas (guardado na sessão).
 */
public final class TemplateUtils {

    public static final String HIDE_HEADER = "pelveria.template.hideHeader";
    public static final String HIDE_NAV = "pelveria.template.hideNav";

    private TemplateUtils() {
    }

    public static void hideHeader() {
        JsfUtils.setAttributeSession(HIDE_HEADER, true);
    }

    public static void showHeader() {
        JsfUtils.removeAttributeSession(HIDE_HEADER);
    }

    public static void hideNav() {
        JsfUtils.setAttributeSession(HIDE_NAV, true);
    }

    public static void showNav() {
        JsfUtils.removeAttributeSession(HIDE_NAV);
    }
}
