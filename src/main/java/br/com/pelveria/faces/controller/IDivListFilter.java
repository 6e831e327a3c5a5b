package br.com.pelveria.faces.controller;

import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.faces.util.JsfUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.faces.context.FacesContext;
import javax.persistence.metamodel.Attribute;

import org.primefaces.component.datatable.DataTable;

/**
 * Contract for a filterable list view. Most defaults delegate to getSearch(), so an implementation
 * supplies the search and the abstract members, and the rest follows from it.
 */
public interface IDivListFilter<E> extends Serializable {

    List<String> getListTabFilter();

    default Integer maxNumberRowFilter(String tab) {
        return getSearch().maxRow(tab);
    }

    default List<FieldSearch> listFieldSearch(String tab, Integer row) {
        return getSearch().orderedRowColumn(tab, row);
    }

    default Map<String, FieldSearch> getFilters() {
        return getSearch().getFilters();
    }

    default Integer columnsFilter(String tab, Integer row) {
        return getSearch().columns(tab, row);
    }

    ISearch<E> getSearch();

    void fillDataModelList();

    default void addFieldOrder(FieldOrder fieldOrder) {
        getSearch().addFieldOrder(fieldOrder);
    }

    default void setMaxResults(int maxResults) {
        getSearch().setMaxResults(maxResults);
    }

    void clearFilter();

    default void removeFieldSearch(String attributeOrId) {
        getSearch().removeFilter(attributeOrId);
    }

    default void removeColumnDatatable(String attributeOrId) {
        // Hides the matching column. If no column is found for the attribute or id, nothing
        // happens.
        getColumnDataTable(attributeOrId).ifPresent(IColumnList::hide);
    }

    default void clearSearchBeforeFillDataModelList() {
        // Resets only the row offset to 0. Filters, ordering and the page size on the search are
        // kept.
        getSearch().setFirst(0);
    }

    /**
     * reset do datatable, quando o componente existe na tela
     */
    default void resetDataTable() {
        // The existence check makes this a no-op on views without "idDataTable", so the lookup and
        // cast are only done when the component exists.
        if (JsfUtils.existsComponentId("idDataTable")) {
            DataTable dataTable = (DataTable) FacesContext.getCurrentInstance().getViewRoot().
                    findComponent(JsfUtils.findComponentClientId("idDataTable"));
            dataTable.reset();
        }
    }

    /**
     * Cria um novo filtro
     *
     * @param fieldType Tipo Campo
     * @param alias     Alias ou Id componente
     * @param value     Valor para o filtro
     */
    FieldSearch newSearchField(FieldType fieldType, String alias, Object value);

    /**
     * Cria um novo filtro
     *
     * @param fieldType Tipo Campo
     * @param attribute Atributo
     * @param value     Valor para o filtro
     */
    <T> FieldSearch newSearchField(FieldType fieldType, Attribute<?, T> attribute, T value);

    Optional<FieldSearch> getFieldSearch(String attributeOrId);

    Optional<IColumnList> getColumnDataTable(String attributeOrId);

    /**
     * Ativa e configura o parametro
     */
    void activeAndAddParamWhereJpa(String key, String attribute, Object value);

    /**
     * Ativa e configura vários parâmetro
     */
    void activeAndAddParamsWhereJpa(String key, Map<String, Object> params);

    /**
     * Ativar validação WHERE JPQL
     */
    void activeWhereJpa(String key);

    /**
     * Desativar validação WHERE JPQL
     */
    void deactiveWhereJpa(String key);

    /**
     * @return Retorna a chave para traduzir mensagem quando não encontra registro
     */
    String getMessageNoRecordFound();
}
