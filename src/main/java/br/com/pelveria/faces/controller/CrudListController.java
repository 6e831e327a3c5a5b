/*
 * Abstract list-page controller for CRUD entities that starts insert, clone, change and delete
 * actions and totals numeric columns. Each call method first runs this controller's methods marked
 * with the matching "before" annotation, passing the id for clone, change and delete, and then
 * redirects to the data page with the matching ActionCrudType. The entity overloads pass the
 * entity's id to the id overloads. totalizer sums one column over the rows the paginator currently
 * holds, and the result is formatted according to the column's declared type.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.AnnotationUtils;
import br.com.pelveria.core.annotation.PelveRiaCrudList;
import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallChange;
import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallClone;
import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallDelete;
import br.com.pelveria.core.annotation.PelveRiaCrudListBeforeCallInsert;
import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;

@PelveRiaCrudList
public abstract class CrudListController<E extends ICrudEntity, S extends ICrudService<E>, R extends CrudRepository<E>>
        extends BaseListController<E, S, R> implements ICrudListController<E, S, R> {

    @Override
    public String getWidgetVar() {
        // getClass() gives the runtime subclass, so the widget variable is the concrete
        // controller's simple name, for example "ProductListController".
        return getClass().getSimpleName();
    }

    @Override
    public boolean isExclusionLogic() {
        return getService().isExclusionLogic();
    }

    /**
     * Methods annotated PelveRiaCrudListBeforeCallInsert run first, so one that throws stops the
     * redirect. Any exception is shown as a header error instead of propagating.
     */
    @Override
    public void callInsert() {
        try {
            AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallInsert.class, this);

            redirectPageDataInsert();
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    /**
     * Unlike callInsert, an exception from a hook or the redirect is not caught here and reaches
     * the caller.
     */
    @Override
    public void callClone(Long id) {
        // The hooks receive the id as an argument; one that throws stops the redirect.
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallClone.class, this, id);

        redirectPageDataClone(id);
    }

    @Override
    public void callClone(E identity) {
        // A null identity throws NullPointerException before any hook runs.
        callClone(identity.getId());
    }

    @Override
    public void callChange(Long id) {
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallChange.class, this, id);

        redirectPageDataChange(id);
    }

    @Override
    public void callChange(E identity) {
        callChange(identity.getId());
    }

    @Override
    public void callDelete(Long id) {
        AnnotationUtils.processMethodAnnotedIntoInstance(PelveRiaCrudListBeforeCallDelete.class, this, id);

        redirectPageDataDelete(id);
    }

    @Override
    public void callDelete(E identity) {
        callDelete(identity.getId());
    }

    private void redirectPageDataInsert() {
        // Insert has no record yet, so every argument after the action is null.
        redirectPageData(ActionCrudType.INSERT, null, null, null, null);
    }

    private void redirectPageDataClone(Long id) {
        // Clone, change and delete pass the id as the third argument and leave the rest null.
        redirectPageData(ActionCrudType.CLONE, null, id, null, null);
    }

    private void redirectPageDataChange(Long id) {
        redirectPageData(ActionCrudType.CHANGE, null, id, null, null);
    }

    private void redirectPageDataDelete(Long id) {
        redirectPageData(ActionCrudType.DELETE, null, id, null, null);
    }

    /**
     * Returns empty text when there is no data model, no paginator, no column, or a non-numeric
     * column. Rows whose value is empty are left out of the total.
     */
    @Override
    public String totalizer(IColumnList columnList) {
        // The null checks come before any dereference, so a missing data model or paginator
        // returns "" instead of failing.
        if (getDataModel() == null || getDataModel().getPaginator() == null || columnList == null
                || !columnList.isNumber()) {
            return "";
        }

        Collection<?> lista = getDataModel().getPaginator().getList();
        double total = 0;
        for (Object entity : lista) {
            // The ".abs()" suffix is removed so that reflection reads the plain property path, for
            // example "amount.abs()" is read as "amount".
            Object valor = ReflectionUtils.getValueByName(entity, columnList.getField().replace(".abs()", ""));
            // An empty value adds nothing.
            if (valor == null) {
                continue;
            }
            // Each numeric type is converted to double and added, for example BigDecimal 10.50
            // plus Integer 3 gives 13.5; a value that is not a Number throws ClassCastException.
            if (BigDecimal.class.isAssignableFrom(valor.getClass())) {
                total += ((BigDecimal) valor).doubleValue();
            } else {
                if (BigInteger.class.isAssignableFrom(valor.getClass())) {
                    total += ((BigInteger) valor).doubleValue();
                } else {
                    if (Integer.class.isAssignableFrom(valor.getClass())) {
                        total += ((Integer) valor).doubleValue();
                    } else {
                        // Any other number (Long, Double, Short, Float, ...) adds its double value.
                        total += ((Number) valor).doubleValue();
                    }
                }
            }
        }

        // The format is chosen by the column's declared type and not by the runtime values, so a
        // BigDecimal column gives formatMoney(13.5) and any other numeric column gives
        // formatInteger.
        if (BigDecimal.class.isAssignableFrom(columnList.getType().getClassType())) {
            return NumberUtils.formatMoney(total);
        }

        return NumberUtils.formatInteger(total);
    }

    @Override
    public boolean isExistColumnsTotalizer() {
        // Returns true when at least one data-table column is numeric; an empty column list gives
        // false.
        return getListColumnDataTable().stream().anyMatch(IColumnList::isNumber);
    }
}
