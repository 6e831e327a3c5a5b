package br.com.pelveria.faces.util;

/**
 * Mostra ou esconde o cabeçalho e a navegação (menu) do template na página atual.
 */
public final class TemplateUtils {

    private TemplateUtils() {
    }

    public static void hideHeader() {
        JavaScriptUtils.execute("$('.pelveria-header').hide();");
    }

    public static void showHeader() {
        JavaScriptUtils.execute("$('.pelveria-header').show();");
    }

    public static void hideNav() {
        JavaScriptUtils.execute("$('.pelveria-nav').hide();");
    }

    public static void showNav() {
        JavaScriptUtils.execute("$('.pelveria-nav').show();");
    }
}
