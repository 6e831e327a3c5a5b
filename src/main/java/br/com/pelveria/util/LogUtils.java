/*
 * Sends framework messages and exceptions to one shared java.util.logging logger at info, warning
 * or severe level.
 */
package br.com.pelveria.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log do framework (java.util.logging, logger "pelveria").
 */
public final class LogUtils {

    private static final Logger LOGGER = Logger.getLogger("pelveria");

    private LogUtils() {
    }

    public static void generate(String message) {
        LOGGER.info(message);
    }

    /**
     * The exception's own message becomes the log text, with the throwable attached so its stack
     * trace is logged too.
     */
    public static void generate(Throwable ex) {
        LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
    }

    public static void warning(String message) {
        LOGGER.warning(message);
    }
}
