/*
 * Keeps one screen's search state and turns it into a JPQL where clause. Filters come from
 * PelveRiaSearchTab annotations on the controller's package and class, or from newSearchField, and
 * are kept by id in creation order. Extra JPQL fragments are switched on and off separately and
 * carry their own parameters. jpqlWhere joins every filter that has a value and every active
 * fragment with and, converting typed text to the attribute's type and binding the values in
 * params. The last search is kept in the HTTP session under a key built from logicFrom, so
 * setLogicFrom comes before saveLastSearch, restoreLastSearch and savePageDataTable.
 */
package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldLookup;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.exception.ReflectionException;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.spi.CDI;
import javax.servlet.http.HttpSession;

/**
 * Implementação de {@link ISearch}, uma por injeção.
 */
@Dependent
public class Search<E> implements ISearch<E> {

    /**
     * Session key prefix; the screen name from setLogicFrom is appended so each screen keeps its
     * own saved search.
     */
    private static final String LAST_SEARCH = "pelveria.lastSearch.";
    /**
     * Holds the first-row position in the same saved map as the filter ids.
     */
    private static final String KEY_FIRST = "#first";

    private String logicFrom = "";
    /**
     * LinkedHashMap keeps filters in creation order, which is the order of their conditions in the
     * where clause and of their parameter numbers.
     */
    private final Map<String, FieldSearch> filters = new LinkedHashMap<>();
    private final List<FieldOrder> fieldOrders = new ArrayList<>();
    /**
     * Keyed by the fragment text; deactivating stores false instead of removing the entry, and the
     * fragment's parameters stay in paramsWhere.
     */
    private final Map<String, Boolean> wheres = new LinkedHashMap<>();
    private final Map<String, HashMap<String, Object>> paramsWhere = new HashMap<>();
    private ColumnsList columnsList;
    private int first;
    /**
     * Page size is 10 until setMaxResults changes it.
     */
    private int maxResults = 10;
    private long total;
    private long totalManipulated;

    @Override
    public void setLogicFrom(String logicFrom) {
        this.logicFrom = logicFrom;
    }

    @Override
    public void createFields(Class<?> classController) {
        Class<?> classEntity = ReflectionUtils.getGenericClass(classController, 0);
        // Package tabs come first, then class tabs. Only tabs whose classEntity equals the
        // controller's first generic argument are kept, and the stable sort by order leaves
        // package tabs ahead of class tabs when their order values are equal.
        Stream.concat(Stream.of(classController.getPackage().getAnnotationsByType(PelveRiaSearchTab.class)),
                        Stream.of(classController.getAnnotationsByType(PelveRiaSearchTab.class)))
                .filter(tab -> tab.classEntity().equals(classEntity))
                .sorted(Comparator.comparingInt(PelveRiaSearchTab::order))
                .forEach(this::createFields);
    }

    private void createFields(PelveRiaSearchTab tab) {
        // The tab's order, as text, becomes the tab key, which tabs() later sorts as a number.
        String tabKey = String.valueOf(tab.order());
        for (PelveRiaSearchField f : tab.searchFields()) {
            add(f.field(), f.label(), f.type(), f.condition()).layout(tabKey, f.row(), f.column(), f.span());
        }
        for (PelveRiaSearchFieldLookup l : tab.searchFieldLookups()) {
            // Lookup filters have no FieldType and compare with EQUAL.
            FieldSearch fieldSearch = add(l.field(), l.label(), null, ConditionSearchType.EQUAL);
            fieldSearch.layout(tabKey, l.row(), l.column(), l.span());
            fieldSearch.lookup(l.classEntityLookup(), l.hideCode());
        }
    }

    /**
     * A chave é o atributo; um segundo filtro do mesmo atributo leva a condição, ex.
     * "startTime_less_equal".
     */
    private FieldSearch add(String field, String label, FieldType type, ConditionSearchType condition) {
        // Only the first filter on an attribute gets the bare name. E.g. startTime, then startTime
        // with LESS_EQUAL, gives the ids startTime and startTime_less_equal. A later filter that
        // yields an id already present replaces the earlier filter in the map.
        String id = filters.containsKey(field) ? field + "_" + condition.name().toLowerCase() : field;
        FieldSearch fieldSearch = new FieldSearch(id, field, label, type, condition);
        filters.put(id, fieldSearch);
        return fieldSearch;
    }

    @Override
    public void setColumnsList(ColumnsList columnsList) {
        this.columnsList = columnsList;
    }

    private Stream<FieldSearch> visible(String tab) {
        // Hidden filters, and filters with no tab such as those created by code, never appear in
        // the panel layout.
        return filters.values().stream().filter(f -> !f.isHide() && f.getTab() != null && f.getTab().equals(tab));
    }

    @Override
    public List<String> tabs() {
        return filters.values().stream()
                .filter(f -> !f.isHide() && f.getTab() != null)
                .map(FieldSearch::getTab)
                .distinct()
                .sorted(Comparator.comparingInt(Integer::valueOf))
                .collect(Collectors.toList());
    }

    @Override
    public Integer maxRow(String tab) {
        return visible(tab).mapToInt(FieldSearch::getRow).max().orElse(0);
    }

    @Override
    public Integer columns(String tab, Integer row) {
        // The number of visible filters in that row serves as the row's column count.
        return (int) visible(tab).filter(f -> f.getRow() == row).count();
    }

    @Override
    public List<FieldSearch> orderedRowColumn(String tab, Integer row) {
        return visible(tab).filter(f -> f.getRow() == row)
                .sorted(Comparator.comparingInt(FieldSearch::getColumn))
                .collect(Collectors.toList());
    }

    @Override
    public Map<String, FieldSearch> getFilters() {
        return filters;
    }

    @Override
    public FieldSearch newSearchField(FieldType fieldType, String field, Object value) {
        // The attribute name doubles as the label. Hiding keeps the filter out of the panel,
        // clearFilter and saveLastSearch, yet it still joins the where clause whenever it has a
        // value.
        return add(field, field, fieldType, ConditionSearchType.EQUAL).value(value).hide();
    }

    @Override
    public void removeFilter(String fieldOrId) {
        // Tries the id first, and only when no filter has that id removes every filter on that
        // attribute; e.g. "startTime" removes just the bare filter and leaves
        // startTime_less_equal.
        if (filters.remove(fieldOrId) == null) {
            filters.values().removeIf(f -> f.getField().equals(fieldOrId));
        }
    }

    @Override
    public void clearFilter() {
        // Resetting first sends the next search back to the first page.
        first = 0;
        filters.values().stream().filter(f -> !f.isDisabled() && !f.isHide()).forEach(f -> {
            f.setValue(null);
            if (f.isLookup()) {
                // Lookup filters also clear the selection in their controller; otherwise getValue
                // would keep returning the record picked there.
                lookup(f, "clearLookup");
            }
        });
    }

    private static Object lookup(FieldSearch fieldSearch, String method, Object... params) {
        try {
            return ReflectionUtils.executeMethod(fieldSearch.getLookupController(), method, params);
        } catch (ReflectiveOperationException ex) {
            throw new ReflectionException(ex);
        }
    }

    @Override
    public void addFieldOrder(FieldOrder fieldOrder) {
        fieldOrders.add(fieldOrder);
    }

    @Override
    public List<FieldOrder> getListFieldOrder() {
        return fieldOrders;
    }

    @Override
    public void clearFieldOrder() {
        fieldOrders.clear();
    }

    @Override
    public int getFirst() {
        return first;
    }

    @Override
    public void setFirst(int first) {
        this.first = first;
    }

    @Override
    public int getMaxResults() {
        return maxResults;
    }

    @Override
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public long getTotalManipulated() {
        return totalManipulated;
    }

    @Override
    public void setTotalManipulated(long totalManipulated) {
        this.totalManipulated = totalManipulated;
    }

    @Override
    public void addParamWhereJpa(String jpql, Map<String, Object> params) {
        // Merges parameters for the fragment without activating it; the fragment enters the where
        // clause only after activeWhereJpa.
        paramsWhere.computeIfAbsent(jpql, k -> new HashMap<>()).putAll(params);
    }

    @Override
    public void activeAndAddParamWhereJpa(String jpql, String name, Object value) {
        activeWhereJpa(jpql);
        paramsWhere.computeIfAbsent(jpql, k -> new HashMap<>()).put(name, value);
    }

    @Override
    public void activeAndAddParamsWhereJpa(String jpql, Map<String, Object> params) {
        activeWhereJpa(jpql);
        addParamWhereJpa(jpql, params);
    }

    @Override
    public void activeWhereJpa(String jpql) {
        wheres.put(jpql, true);
    }

    @Override
    public void deactiveWhereJpa(String jpql) {
        wheres.put(jpql, false);
    }

    @Override
    public String jpqlWhere(Class<?> classEntity, Map<String, Object> params) {
        List<String> conditions = new ArrayList<>();
        for (FieldSearch f : filters.values()) {
            if (!f.isAddedValue()) {
                continue;
            }
            // Names come from params.size(), so they continue after any entries already in the
            // map; e.g. two filters on an empty map get f0 and f1. Fragment parameters are added
            // later with putAll, so a fragment parameter with the same name replaces a filter
            // value.
            String name = "f" + params.size();
            Object value = convert(f, classEntity);
            switch (f.getCondition()) {
                case CONTAINS:
                    // Upper-cases both sides and wraps the value in %, e.g. "ana" becomes "%ANA%";
                    // the converted value is turned back into text with toString.
                    conditions.add("upper(o." + f.getField() + ") like :" + name);
                    value = "%" + value.toString().toUpperCase() + "%";
                    break;
                case LARGER_EQUAL:
                    conditions.add("o." + f.getField() + " >= :" + name);
                    break;
                case LESS_EQUAL:
                    conditions.add("o." + f.getField() + " <= :" + name);
                    break;
                // Every other condition, EQUAL included, compares for equality.
                default:
                    conditions.add("o." + f.getField() + " = :" + name);
            }
            params.put(name, value);
        }
        wheres.forEach((jpql, active) -> {
            if (Boolean.TRUE.equals(active)) {
                // Each active fragment is put in parentheses, so an or inside it does not mix with
                // the and between conditions.
                conditions.add("(" + jpql + ")");
                params.putAll(paramsWhere.getOrDefault(jpql, new HashMap<>()));
            }
        });
        // The leading space lets callers append the result straight after the from part.
        return conditions.isEmpty() ? "" : " where " + String.join(" and ", conditions);
    }

    /**
     * Texto digitado vira o tipo do atributo da entidade (número, decimal, lógico ou enum).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(FieldSearch fieldSearch, Class<?> classEntity) {
        Object value = fieldSearch.getValue();
        Class<?> type = attributeType(classEntity, fieldSearch.getField());
        // Only text is converted, and only when the attribute path resolves to a type other than
        // String; objects such as lookup records pass through unchanged.
        if (!(value instanceof String) || type == null || type == String.class) {
            return value;
        }
        String text = ((String) value).trim();
        try {
            if (type == Long.class || type == long.class) {
                return Long.valueOf(text);
            } else if (type == Integer.class || type == int.class) {
                return Integer.valueOf(text);
            } else if (type == BigDecimal.class) {
                // Reads decimals written with a comma by dropping dots and turning the comma into
                // the decimal point, e.g. "1.234,56" becomes 1234.56, while "12.5" becomes 125.
                return new BigDecimal(text.replace(".", "").replace(",", "."));
            } else if (type == Boolean.class || type == boolean.class) {
                // Only true or S, ignoring case, gives true; any other text becomes false rather
                // than an error.
                return "true".equalsIgnoreCase(text) || "S".equalsIgnoreCase(text);
            } else if (type.isEnum()) {
                // Enum text must match a constant name exactly. A mismatch or a bad number throws
                // IllegalArgumentException, which is reported as a ValidationException naming the
                // filter's label.
                return Enum.valueOf((Class<Enum>) type, text);
            }
        } catch (IllegalArgumentException ex) {
            throw new ValidationException(BundleUtils.messageBundleParam("message.valorInvalidoFiltro",
                    new String[]{fieldSearch.getLabel()}));
        }
        // Other attribute types, such as dates, keep the raw text.
        return value;
    }

    private static Class<?> attributeType(Class<?> classEntity, String path) {
        Class<?> type = classEntity;
        // Walks a dotted path one field at a time, e.g. "a.b" finds a on the entity and then b on
        // a's type; any missing step returns null, which leaves the value unconverted.
        for (String name : path.split("\\.")) {
            Field field = type == null ? null : ReflectionUtils.getField(type, name);
            if (field == null) {
                return null;
            }
            type = field.getType();
        }
        return type;
    }

    private static HttpSession session() {
        // Resolves the HTTP session through CDI, so these methods depend on CDI providing the
        // current HttpSession.
        return CDI.current().select(HttpSession.class).get();
    }

    @Override
    public void saveLastSearch() {
        HashMap<String, Object> values = new HashMap<>();
        // Only visible, enabled filters with a value are saved; hidden and disabled filters are
        // not stored.
        filters.values().stream().filter(f -> !f.isDisabled() && !f.isHide() && f.isAddedValue())
                .forEach(f -> values.put(f.getId(), f.getValue()));
        values.put(KEY_FIRST, first);
        // The map stored here is the same HashMap that savePageDataTable later updates in place.
        session().setAttribute(LAST_SEARCH + logicFrom, values);
    }

    /**
     * Devolve aos filtros os valores guardados; nos de seleção, o registro escolhido vai para o
     * controller de seleção.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void restoreLastSearch() {
        Map<String, Object> values = (Map<String, Object>) session().getAttribute(LAST_SEARCH + logicFrom);
        if (values == null) {
            return;
        }
        values.forEach((id, value) -> {
            FieldSearch f = filters.get(id);
            // Saved ids that no longer match a filter, and filters that are now disabled, are
            // skipped, so a disabled filter keeps its current value.
            if (f == null || f.isDisabled()) {
                return;
            }
            if (f.isLookup()) {
                // Lookup values go to the controller's startUniqueReturn instead of the filter,
                // because getValue reads them back from the controller.
                lookup(f, "startUniqueReturn", value);
            } else {
                f.setValue(value);
            }
        });
        // The cast expects the Integer that saveLastSearch stored; with the key missing, first
        // goes back to 0.
        first = (Integer) values.getOrDefault(KEY_FIRST, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void savePageDataTable(int page) {
        // Page index times page size, e.g. page 3 with 10 rows gives first 30.
        first = page * maxResults;
        Map<String, Object> values = (Map<String, Object>) session().getAttribute(LAST_SEARCH + logicFrom);
        // Without a saved search, the new position lives only in this instance.
        if (values != null) {
            values.put(KEY_FIRST, first);
        }
    }
}
