/*
 * Compares two records by the value read from the named attribute, puts nulls before any value,
 * and negates the outcome when the order is descending.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import java.io.Serializable;
import java.util.Comparator;

import org.primefaces.model.SortOrder;

/**
 * Ordena registros em memória pelo valor de um atributo (aceita caminho); nulos primeiro.
 */
public class LazySorter implements Comparator<IIdentity>, Serializable {

    private final String field;
    private final SortOrder order;

    public LazySorter(String field, SortOrder order) {
        this.field = field;
        this.order = order;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int compare(IIdentity e1, IIdentity e2) {
        // Both values are cast to raw Comparable, so the attribute must hold a Comparable (or
        // null) of one mutually comparable type, or the cast or compareTo throws.
        Comparable v1 = (Comparable) ReflectionUtils.getValueByName(e1, field);
        Comparable v2 = (Comparable) ReflectionUtils.getValueByName(e2, field);
        int result = Comparator.<Comparable>nullsFirst(Comparator.naturalOrder()).compare(v1, v2);
        // Two nulls still give 0, but null against a value flips from -1 to 1, so nulls come last
        // in descending order.
        return SortOrder.DESCENDING.equals(order) ? -result : result;
    }
}
