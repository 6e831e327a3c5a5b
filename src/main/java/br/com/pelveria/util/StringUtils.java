package br.com.pelveria.util;

/**
 * Funções de texto.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    /**
     * Quantas vezes part aparece em text, sem sobreposição. Ex.: ("a:b:c", ":") dá 2.
     */
    public static int count(String text, String part) {
        if (isNullOrEmpty(text) || isNullOrEmpty(part)) {
            return 0;
        }
        int count = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }
}
