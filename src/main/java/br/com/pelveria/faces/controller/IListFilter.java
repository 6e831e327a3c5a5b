/*
 * Declares the search contract of a listing view. Most default methods delegate straight to
 * getSearch(), so filter-row layout, ordering, page size, offset and filter removal all act on
 * that one ISearch object. Filling the data model, clearing filters, building search fields and
 * toggling JPQL where clauses are left to implementers.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.type.FieldType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.metamodel.Attribute;

/**
 * Interface para os search - view com listagem.
 */
public interface IListFilter<E> extends Serializable {

    List<String> getListTabFilter();

    default Integer maxNumberRowFilter(String group) {
        return getSearch().maxRow(group);
    }

    default List<FieldSearch> listFieldSearch(String group, Integer row) {
        return getSearch().orderedRowColumn(group, row);
    }

    default Map<String, FieldSearch> getFilters() {
        return getSearch().getFilters();
    }

    default Integer columnsFilter(String group, Integer row) {
        return getSearch().columns(group, row);
    }

    ISearch<E> getSearch();

    void fillDataModelList();

    default void addFieldOrder(FieldOrder fieldOrder) {
        getSearch().addFieldOrder(fieldOrder);
    }

    default void setMaxResults(int rows) {
        getSearch().setMaxResults(rows);
    }

    void clearFilter();

    default void removeFieldSearch(String fieldOuIdFilter) {
        getSearch().removeFilter(fieldOuIdFilter);
    }

    /**
     * Esconde uma coluna do datatable
     *
     * @param fieldOuIdList nome do campo ou id da coluna
     */
    default void removeColumnDatatable(String fieldOuIdList) {
        // Only hides the column, which stays in the list. When no column matches the name or id,
        // nothing happens.
        getColumnDataTable(fieldOuIdList)
                .ifPresent(IColumnList::hide);
    }

    /**
     * Resets the search offset to zero, so a following fill reads from the first row rather than
     * the previous page's offset.
     */
    default void clearSearchBeforeFillDataModelList() {
        getSearch().setFirst(0);
    }

    FieldSearch newSearchField(FieldType type, String attribute, Object value);

    <T> FieldSearch newSearchField(FieldType type, Attribute<?, T> attribute, T value);

    Optional<FieldSearch> getFieldSearch(String attributeOrId);

    Optional<IColumnList> getColumnDataTable(String fieldOuIdList);

    void activeAndAddParamWhereJpa(String jpql, String attribute, Object value);

    void activeAndAddParamsWhereJpa(String jpql, Map<String, Object> params);

    void activeWhereJpa(String jpql);

    void deactiveWhereJpa(String jpql);

	String getMessageNoRecordFound();
}
