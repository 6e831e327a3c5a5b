/*
 * Contract for one task-list tab. It adds task actions, grouping, task-name filtering and paging
 * over a list of BPM task beans to the filtering operations of IDivListFilter.
 * BaseListTaskController implements all of these except getName, getOrderTab, executeSearch,
 * getListTask and getListProcessDefinitionKey.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.bpm.BaseTaskBean;
import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.util.type.FieldType;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.metamodel.Attribute;

public interface IBaseListTaskController<E extends BaseTaskBean> extends IDivListFilter<E> {

    String getName();

    /**
     * Orders the tabs, and suffixes the session keys under which each tab saves its state.
     */
    Integer getOrderTab();

    void executeSearch();

    List<E> getListTask();

    String getTaskNameFilter();

    void setTaskNameFilter(String taskNameFilter);

    String getFieldOrder();

    void setFieldOrder(String fieldOrder);

    Boolean getFieldOrderAsc();

    void setFieldOrderAsc(Boolean fieldOrderAsc);

    Integer getQuantityPaginator();

    void setQuantityPaginator(Integer quantityPaginator);

    List<String> getListTaskName();

    List<FieldSearch> getListFieldOrder();

    void viewDiagram(E task);

    void executeTask(E task);

    void assigneeExecuteTask(E task);

    void assigneeTask(E task);

    void revokeTask(E task);

    List<String> getListGroupTask();

    boolean isGroupedTask();

    List<E> listTaskFiltered(String group);

    List<E> nextFourListTaskFiltered(String group, int indexStart);

    @Override
    Optional<FieldSearch> getFieldSearch(String attributeOrId);

    @Override
    <T> FieldSearch newSearchField(FieldType fieldType, final Attribute<?, T> field, T value);

    boolean isShowPaginator();

    List<Integer> getListQuantityPaginator();

    Integer getPaginator();

    void setPaginator(Integer paginator);

    /**
     * Index bounds of the current page, derived from the page number and page size.
     */
    int getFirstPaginator();

    int getLastPaginator();

    /**
     * Keys of the process definitions whose running tasks supply the task-name options.
     */
    List<String> getListProcessDefinitionKey();

    /**
     * Maps raw task names, with line breaks removed, to the names shown to the user.
     */
    Map<String, String> fromToTaskName();
}
