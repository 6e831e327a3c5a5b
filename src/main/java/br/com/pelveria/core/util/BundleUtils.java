package br.com.pelveria.core.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Textos do bundle de mensagens da aplicação (messages.properties).
 */
public final class BundleUtils {

    public static final String BUNDLE = "messages";

    private static final Locale LOCALE = new Locale("pt", "BR");

    private BundleUtils() {
    }

    /**
     * Texto da chave; uma chave ausente dá "???chave???" e uma chave vazia dá "".
     */
    public static String messageBundle(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        try {
            return ResourceBundle.getBundle(BUNDLE, LOCALE).getString(key);
        } catch (MissingResourceException ex) {
            return "???" + key + "???";
        }
    }

    /**
     * Texto da chave com os parâmetros {0}, {1}, ... preenchidos.
     */
    public static String messageBundleParam(String key, String[] params) {
        return MessageFormat.format(messageBundle(key).replace("'", "''"), (Object[]) params);
    }
}
