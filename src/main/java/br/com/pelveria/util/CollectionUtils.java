/*
 * Null-safe emptiness check for any collection, treating null and empty alike.
 */
package br.com.pelveria.util;

import java.util.Collection;

/**
 * Funções de coleções.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
