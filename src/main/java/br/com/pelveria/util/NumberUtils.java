package br.com.pelveria.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Funções de números, no formato brasileiro.
 */
public final class NumberUtils {

    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(new Locale("pt", "BR"));

    private NumberUtils() {
    }

    /**
     * Só os dígitos do texto; null dá "".
     */
    public static String onlyNumber(String value) {
        return value == null ? "" : value.replaceAll("\\D", "");
    }

    /**
     * Ex.: 1234.5 dá "1.234,50".
     */
    public static String formatMoney(double value) {
        return new DecimalFormat("#,##0.00", SYMBOLS).format(value);
    }

    /**
     * Ex.: 1234 dá "1.234".
     */
    public static String formatInteger(double value) {
        return new DecimalFormat("#,##0", SYMBOLS).format(value);
    }
}
