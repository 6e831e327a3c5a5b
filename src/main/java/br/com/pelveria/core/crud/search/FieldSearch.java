/*
 * Holds one search filter's identity, condition and value, plus its place on the screen and its
 * flags. Search creates it and sets placement and lookup data through the package-private layout
 * and lookup methods, then reads the value when writing JPQL. The fluent value, hide, disabled and
 * enabled methods return the same instance, so they can be chained after newSearchField. For a
 * lookup filter with no value of its own, getValue asks the CDI selection controller for its
 * chosen record on every call, so the value follows what the user picked there.
 */
package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.exception.ReflectionException;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.io.Serializable;

import javax.enterprise.inject.spi.CDI;

/**
 * Filtro da pesquisa: atributo, condição, valor e o lugar na tela (aba, linha, coluna e largura).
 * Um filtro de seleção (lookup) sem valor próprio usa o registro escolhido no controller de
 * seleção.
 */
public class FieldSearch implements Serializable {

    private final String id;
    private final String field;
    private final String label;
    private final FieldType type;
    private final ConditionSearchType condition;
    private String tab;
    private int row;
    private int column;
    private int span;
    private Object value;
    private boolean hide;
    private boolean disabled;
    private Class<?> classLookup;
    private boolean hideCode;

    /**
     * Package-private, so filters are built inside this package, where Search.add chooses an id
     * that keeps two conditions on one attribute apart.
     */
    FieldSearch(String id, String field, String label, FieldType type, ConditionSearchType condition) {
        this.id = id;
        this.field = field;
        this.label = label;
        this.type = type;
        this.condition = condition;
    }

    void layout(String tab, int row, int column, int span) {
        this.tab = tab;
        this.row = row;
        this.column = column;
        this.span = span;
    }

    void lookup(Class<?> classLookup, boolean hideCode) {
        this.classLookup = classLookup;
        this.hideCode = hideCode;
    }

    public FieldSearch value(Object value) {
        this.value = value;
        return this;
    }

    public FieldSearch hide() {
        this.hide = true;
        return this;
    }

    public FieldSearch disabled() {
        this.disabled = true;
        return this;
    }

    public FieldSearch enabled() {
        this.disabled = false;
        return this;
    }

    /**
     * Se o filtro tem valor: não nulo e, quando texto, não vazio.
     */
    public boolean isAddedValue() {
        Object current = getValue();
        // Whitespace-only text counts as empty, e.g. "  " adds no condition, while 0 or false are
        // values and do add one.
        return current != null && !(current instanceof String && ((String) current).isBlank());
    }

    public String getId() {
        return id;
    }

    public String getField() {
        return field;
    }

    public String getLabel() {
        // label is passed to BundleUtils.messageBundle on every call rather than being stored
        // already resolved.
        return BundleUtils.messageBundle(label);
    }

    public FieldType getType() {
        return type;
    }

    public ConditionSearchType getCondition() {
        return condition;
    }

    public String getTab() {
        return tab;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getSpan() {
        return span;
    }

    public Object getValue() {
        // An explicit value takes precedence over the lookup; getUniqueReturn is called by
        // reflection, and any reflection failure is rethrown as the unchecked ReflectionException.
        if (value == null && isLookup()) {
            try {
                return ReflectionUtils.executeMethod(getLookupController(), "getUniqueReturn");
            } catch (ReflectiveOperationException ex) {
                throw new ReflectionException(ex);
            }
        }
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isLookup() {
        return classLookup != null;
    }

    public boolean isHideCode() {
        return hideCode;
    }

    /**
     * Nome do bean do controller de seleção, ex. "batchFilterSelectController".
     */
    public String getLookupName() {
        String name = classLookup.getSimpleName();
        // Lower-cases only the first character of the simple class name. classLookup must be set,
        // so call this only on lookup filters.
        return name.substring(0, 1).toLowerCase() + name.substring(1);
    }

    /**
     * Controller de seleção deste filtro (bean CDI do contexto atual).
     */
    public Object getLookupController() {
        // Resolved on each call, so the instance returned depends on the CDI context active at
        // that moment.
        return CDI.current().select(classLookup).get();
    }
}
