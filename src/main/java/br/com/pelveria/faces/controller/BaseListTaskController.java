/*
 * Drives one tab of the task list. It wraps an injected search, fires the qualified CDI events
 * around running and clearing that search, and offers actions that claim, complete, release or
 * open the form of a BPM task through BpmRepository. Grouping, filtering by task name, renaming
 * through fromToTaskName and page bounds all work over getListTask, which this class does not
 * implement, nor executeSearch, getOrderTab or the process definition keys. Each task action first
 * saves this tab's name filter, ordering and paging into the session under keys built from
 * getOrderTab. init restores them, after restoring the last search, so a user who comes back finds
 * the tab as they left it.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.annotation.PelveRiaEventSearchAfter;
import br.com.pelveria.annotation.PelveRiaEventSearchBefore;
import br.com.pelveria.annotation.PelveRiaEventSearchClearAfter;
import br.com.pelveria.annotation.PelveRiaEventSearchClearBefore;
import br.com.pelveria.annotation.PelveRiaListTask;
import br.com.pelveria.bpm.BaseTaskBean;
import br.com.pelveria.bpm.BpmRepository;
import br.com.pelveria.bpm.TaskException;
import br.com.pelveria.crud.search.FieldSearch;
import br.com.pelveria.crud.search.ISearch;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.jpa.type.FieldOrder;
import br.com.pelveria.model.ColumnsList;
import br.com.pelveria.model.IColumnList;
import br.com.pelveria.model.TaskBean;
import br.com.pelveria.util.BundleUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.StringUtils;
import br.com.pelveria.util.type.FieldType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.persistence.metamodel.Attribute;

import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.task.Task;

@PelveRiaListTask
public abstract class BaseListTaskController<E extends BaseTaskBean> extends BaseController implements IBaseListTaskController<E> {

    /**
     * Holds the filters and ordering of this list; its last state is restored in init and saved
     * after each successful fillDataModelList.
     */
    @Inject
    private ISearch<E> search;

    /**
     * Observers of these four events can adjust the search just before or after it is cleared or
     * run; every event carries this same search instance.
     */
    @Inject
    @PelveRiaEventSearchClearBefore
    private Event<ISearch<E>> eventSearchClearBefore;

    @Inject
    @PelveRiaEventSearchClearAfter
    private Event<ISearch<E>> eventSearchClearAfter;

    @Inject
    @PelveRiaEventSearchBefore
    private Event<ISearch<E>> eventSearchBefore;

    @Inject
    @PelveRiaEventSearchAfter
    private Event<ISearch<E>> eventSearchAfter;

    /**
     * Exact display name, without line breaks, that a task must have to be returned by
     * listTaskFiltered; null or empty lets every name through.
     */
    private String taskNameFilter;

    /**
     * Sort field and direction chosen on the page; this class only keeps them and saves them to
     * the session.
     */
    private String fieldOrder;
    private boolean fieldOrderAsc = true;
    /**
     * Page size and 1-based page number; getFirstPaginator and getLastPaginator derive index
     * bounds from them.
     */
    private Integer quantityPaginator = 20;
    private Integer paginator = 1;
    /**
     * Cached task-name options, filled by loadListTaskNames only while it is empty.
     */
    private List<String> listTaskName;

    @PostConstruct
    private void init() {
        getSearch().restoreLastSearch(this.getClass());
        if (!getUserInformation().isExecutionSystemTest() || // O codigo abaixo realiza a pesquisa para exibir os valores ao usuário
        getSearch().getFilters().entrySet().stream().anyMatch(m -> m.getValue().isAddedValue())) {
            // During a system test run the search is skipped unless some filter already has a
            // value added.
            executeSearch();
        }
        // Runs after the search; a value found in the session overwrites the field default, and a
        // missing one leaves it unchanged.
        restoreTabSession();
    }


    @Override
    public ISearch<E> getSearch() {
        return search;
    }

    @Override
    public void viewDiagram(final E task) {
        super.viewDiagram(task.getTask().getId());
    }

    @Override
    public void executeTask(final E taskExecute) {
        saveTabSession();
        try {
            // Reads the task fresh from the repository, so the assignee and form key checked are
            // current rather than those of the listed bean.
            final TaskBean task = BpmRepository.getInstance().getTaskBpm(taskExecute.getId());
            if (task.getAssignee() == null || task.getAssignee().isEmpty()) {
                // Caught below like every other failure here, so it reaches the user as a page
                // message.
                throw new TaskException("Essa task precisa ser atribuída antes de ser executada");
            }
            // Only the current assignee may execute it.
            verifyTaskAssigneed(taskExecute);
            // A task without a form key is completed here and the search refreshed. Otherwise the
            // user goes to the form with revokeTaskOnCancelReturn=N.
            if (task.getFormKey() == null || task.getFormKey().isEmpty()) {
                endTask(task);
                executeSearch();
            } else {
                JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task, false));
            }
        } catch (final Exception ex) {
            JsfUtils.addMessageError(ex);
        }
    }

    /**
     * Claims and executes in one step. verifyTaskAssigneed lets through an unassigned task or one
     * already held by the current user, and the claim is made without an explicit user id. The
     * form key is read from the listed bean, not from a fresh copy. The form URL carries
     * revokeTaskOnCancelReturn=S, where executeTask sends N.
     */
    @Override
    public void assigneeExecuteTask(final E task) {
        saveTabSession();
        try {
            verifyTaskAssigneed(task);
            BpmRepository.getInstance().claim(task.getId());
            if (task.getTask().getFormKey() == null || task.getTask().getFormKey().isEmpty()) {
                BpmRepository.getInstance().complete(task.getId());
                executeSearch();
            } else {
                JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task.getTask(), true));
            }
        } catch (final Exception ex) {
            JsfUtils.addMessageError(ex);
        }
    }

    /**
     * Claims the task for the current user's id and refreshes the list; a task held by someone
     * else is rejected by verifyTaskAssigneed and shown as a page message.
     */
    @Override
    public void assigneeTask(final E task) {
        saveTabSession();
        try {
            verifyTaskAssigneed(task);
            BpmRepository.getInstance().claim(task.getId(), this.getUserInformation().get().getId().toString());
            executeSearch();
        } catch (final Exception ex) {
            JsfUtils.addMessageError(ex);
        }
    }

    /**
     * Clears the assignee so the task is no longer assigned. Nothing here catches the exception
     * thrown for an unassigned task, so it propagates to the caller.
     */
    @Override
    public void revokeTask(final E task) {
        saveTabSession();
        if (task.getAssignee() == null || task.getAssignee().isEmpty()) {
            throw new TaskException(BundleUtils.messageBundle("message.taskNaoAtribuida"));
        }
        BpmRepository.getInstance().setAssignee(task.getId(), null);
        executeSearch();
    }

    /**
     * The search is saved for this class only when both events and the search complete; any
     * failure is shown in the page header and leaves the last saved search as it was.
     */
    @Override
    public void fillDataModelList() {
        try {
            eventSearchBefore.fire(search);

            executeSearch();

            eventSearchAfter.fire(search);

            search.saveLastSearch(this.getClass());
        } catch (final Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    @Override
    public List<String> getListTaskName() {
        // Queries the engine only on the first read, or again while the cache is still empty.
        loadListTaskNames();
        return listTaskName;
    }

    @Override
    public List<FieldSearch> getListFieldOrder() {
        // Filters that share a description collapse to the first one met, and the rest are sorted
        // by description. For example, filters keyed a and b that are both described as Date yield
        // a single entry.
        return search.getFilters().entrySet().stream().map(Map.Entry::getValue).collect(Collectors.toMap(FieldSearch::getDescription, Function.identity(), (e, r) -> e)).entrySet().stream().map(Map.Entry::getValue).sorted(Comparator.comparing(FieldSearch::getDescription)).collect(Collectors.toList());
    }

    @Override
    public List<String> getListGroupTask() {
        return this.getListTask().stream().map(BaseTaskBean::getGroup).distinct().sorted().collect(Collectors.toList());
    }

    /**
     * True when at least one listed task has a non-empty group.
     */
    @Override
    public boolean isGroupedTask() {
        return getListGroupTask().stream().anyMatch(g -> !g.isEmpty());
    }

    /**
     * Returns an empty list once the first index of the current page passes the task count. With
     * 20 per page and page 3 the first index is 40, so 35 tasks give an empty list. Otherwise the
     * result is not cut to the page. Tasks are kept when their group matches exactly and their
     * display name, with line breaks removed, equals taskNameFilter.
     */
    @Override
    public List<E> listTaskFiltered(final String group) {
        if (getFirstPaginator() > this.getListTask().size()) {
            return new ArrayList<>();
        }
        final List<E> result = this.getListTask().stream()
                .filter(t -> t.getGroup().equals(group))
                .filter(t -> taskNameFilter == null || taskNameFilter.isEmpty() || nameTaskTo(t.getName()).replace("\n", "").equals(taskNameFilter))
                .collect(Collectors.toList());
        // Renames the returned beans' tasks in place, not on copies.
        result.forEach(this::replaceNameTask);
        return result;
    }

    /**
     * Looks up the raw name with line breaks removed. When there is no mapping, or the mapping is
     * null or empty, the raw name is returned with its line breaks intact.
     */
    private String nameTaskTo(final String nameTaskFrom) {
        final String nameTaskTo = fromToTaskName().getOrDefault(nameTaskFrom.replace("\n", ""), nameTaskFrom);
        if (StringUtils.isNullOrEmpty(nameTaskTo)) {
            return nameTaskFrom;
        } else {
            return nameTaskTo;
        }
    }

    private void replaceNameTask(final E taskBean) {
        taskBean.getTask().setName(nameTaskTo(taskBean.getTask().getName()));
    }

    /**
     * Returns up to four tasks of the group starting at indexStart, with the end clamped to the
     * list size. With 10 tasks, start 8 gives indexes 8 and 9. The filtered list is rebuilt on
     * each of its three calls. A start beyond the size makes subList throw, which is logged and
     * rethrown as a RuntimeException.
     */
    @Override
    public List<E> nextFourListTaskFiltered(final String group, final int indexStart) {
        if (indexStart < 0) {
            return new ArrayList<>();
        }
        try {
            final int indexEnd = indexStart + 4 > listTaskFiltered(group).size() ? listTaskFiltered(group).size() : indexStart + 4;
            return listTaskFiltered(group).subList(indexStart, indexEnd);
        } catch (Exception ex) {
            LogUtils.warning(ex.getMessage());
            throw new RuntimeException(ex);
        }
    }

    /**
     * Clears between the clear-before and clear-after events; unlike fillDataModelList it neither
     * reruns nor saves the search.
     */
    @Override
    public void clearFilter() {
        eventSearchClearBefore.fire(search);

        search.clearFilter();

        eventSearchClearAfter.fire(search);
    }

    @Override
    public List<String> getListTabFilter() {
        return this.getSearch().tabs();
    }

    @Override
    public Map<String, FieldSearch> getFilters() {
        return this.getSearch().getFilters();
    }

    @Override
    public Optional<FieldSearch> getFieldSearch(final String attributeOrId) {
        return this.getSearch().getFilters().entrySet().stream().filter(es -> es.getKey().equals(attributeOrId)).map(Map.Entry::getValue).findAny();
    }

    @Override
    public void addFieldOrder(final FieldOrder fieldOrder) {
        this.getSearch().addFieldOrder(fieldOrder);
    }

    @Override
    public void removeFieldSearch(final String attributeOrId) {
        this.getSearch().removeFilter(attributeOrId);
    }

    @Override
    public FieldSearch newSearchField(final FieldType fieldType, final String field, final Object value) {
        return this.getSearch().newSearchField(fieldType, field, value);
    }

    @Override
    public <T> FieldSearch newSearchField(final FieldType fieldType, final Attribute<?, T> field, final T value) {
        return this.getSearch().newSearchField(fieldType, field.getName(), value);
    }

    @Override
    public void activeAndAddParamWhereJpa(final String id, final String nameParam, final Object valueParam) {
        this.getSearch().activeAndAddParamWhereJpa(id, nameParam, valueParam);
    }

    @Override
    public void activeAndAddParamsWhereJpa(final String id, final Map<String, Object> paramsFilter) {
        this.getSearch().activeAndAddParamsWhereJpa(id, paramsFilter);
    }

    @Override
    public void activeWhereJpa(final String id) {
        this.getSearch().activeWhereJpa(id);
    }

    @Override
    public void deactiveWhereJpa(final String id) {
        this.getSearch().deactiveWhereJpa(id);
    }

    @Override
    public Optional<IColumnList> getColumnDataTable(final String field) {
        // Returns empty when the search has no column list; otherwise the first column whose field
        // equals the given name, found after casting the value to ColumnsList.
        if (!this.getSearch().getColumnsList().isPresent()) {
            return Optional.empty();
        }
        return ((ColumnsList) this.getSearch().getColumnsList().get()).stream().filter(c -> c.getField().equals(field)).findAny();
    }

    @Override
    public boolean isShowPaginator() {
        return false;
    }

    @Override
    public List<Integer> getListQuantityPaginator() {
        // Fixed page-size choices; the default of 20 is one of them.
        return List.of(4, 8, 12, 16, 20, 40, 60, 80, 100, 200, 500);
    }

    @Override
    public String getTaskNameFilter() {
        return taskNameFilter;
    }

    @Override
    public void setTaskNameFilter(final String taskNameFilter) {
        this.taskNameFilter = taskNameFilter;
    }

    @Override
    public String getFieldOrder() {
        return fieldOrder;
    }

    @Override
    public void setFieldOrder(final String fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    @Override
    public Boolean getFieldOrderAsc() {
        return fieldOrderAsc;
    }

    @Override
    public void setFieldOrderAsc(final Boolean fieldOrderAsc) {
        this.fieldOrderAsc = fieldOrderAsc;
    }

    @Override
    public Integer getQuantityPaginator() {
        return quantityPaginator;
    }

    @Override
    public void setQuantityPaginator(final Integer quantityPaginator) {
        this.quantityPaginator = quantityPaginator;
    }

    @Override
    public Integer getPaginator() {
        return paginator;
    }

    @Override
    public void setPaginator(final Integer paginator) {
        this.paginator = paginator;
    }

    @Override
    public int getFirstPaginator() {
        // Zero-based index of the first task on the current page: page 2 with 20 per page gives
        // 20.
        return (paginator - 1) * this.getQuantityPaginator();
    }

    @Override
    public int getLastPaginator() {
        // Page 2 with 20 per page gives 40, which is the first index of page 3.
        return paginator * this.getQuantityPaginator();
    }

    /**
     * Appends taskId and revokeTaskOnCancelReturn (S or N) to the form key, using & when the key
     * already has a query string. For example form.xhtml?x=1 for task 7 becomes
     * form.xhtml?x=1&taskId=7&revokeTaskOnCancelReturn=N.
     */
    private String adicionaParametrosTaskIdCallbackUrl(final TaskBean task, final boolean revokeTaskOnCancelReturn) {
        final String separador;
        if (task.getFormKey().contains("?")) {
            separador = "&";
        } else {
            separador = "?";
        }
        return task.getFormKey()
                .concat(separador).concat("taskId=" + task.getId())
                .concat("&revokeTaskOnCancelReturn=" + (revokeTaskOnCancelReturn ? "S" : "N"));
    }

    private void endTask(final TaskBean task) {
        BpmRepository.getInstance().complete(task.getId());
    }

    /**
     * Passes an unassigned task or one assigned to the current user's id, and throws for any other
     * assignee. The assignee is read from the repository, not from the listed bean.
     */
    private void verifyTaskAssigneed(final E task) {
        final TaskBean taskAtual = BpmRepository.getInstance().getTaskBpm(task.getId());
        if (taskAtual.getAssignee() != null && !taskAtual.getAssignee().equals(this.getUserInformation().get().getId().toString())) {
            throw new TaskException("Essa task já foi atribuída para outro usuário");
        }
    }

    private void loadListTaskNames() {
        if (listTaskName == null) {
            listTaskName = new ArrayList<>();
        }
        if (!listTaskName.isEmpty()) {
            return;
        }

        // One equality test per process definition key, joined by OR and used in both subqueries.
        // Keys a and b give PROCINST.PROC_DEF_KEY_ = 'a' OR PROCINST.PROC_DEF_KEY_ = 'b'.
        final String clauseInProcessDefKey = getListProcessDefinitionKey().stream().map(l -> "PROCINST.PROC_DEF_KEY_ = '" + l + "'").collect(Collectors.joining(" OR "));

        final TaskService taskService = CDI.current().select(TaskService.class).get();
        // Selects running tasks of those process instances. The NOT EXISTS keeps, for each name,
        // only the task with no higher ID_ among them, so the query returns each name once.
        listTaskName = taskService.createNativeTaskQuery()
                .sql("SELECT TASK.* FROM ACT_RU_TASK TASK " +
                        "WHERE TASK.PROC_INST_ID_ IN (" +
                        "SELECT PROCINST.PROC_INST_ID_ " +
                        "                             FROM ACT_HI_PROCINST PROCINST " +
                        "                             WHERE " + clauseInProcessDefKey + ") " +
                        "AND       NOT EXISTS( SELECT 0 " +
                        "                  FROM ACT_RU_TASK X " +
                        "                  WHERE X.name_ = TASK.NAME_ AND " +
                        "                        X.PROC_INST_ID_ IN (SELECT PROCINST.PROC_INST_ID_" +
                        "                                            FROM ACT_HI_PROCINST PROCINST " +
                        "                                            WHERE " + clauseInProcessDefKey + ") AND " +
                        "                        X.ID_ > TASK.ID_)")
                .list().stream().map(Task::getName).collect(Collectors.toList());
        // Line breaks are removed and duplicates dropped through a set. Mapping through nameTaskTo
        // below can merge names further, so the set and the sort are applied again.
        listTaskName = new ArrayList<>(listTaskName.stream().map(n -> n.replace("\n", "")).collect(Collectors.toSet()));
        listTaskName = listTaskName.stream().sorted().collect(Collectors.toList());
        listTaskName = listTaskName.stream()
                .map(this::nameTaskTo)
                .collect(Collectors.toSet()).stream()
                .sorted().collect(Collectors.toList());
    }

    @Override
    public Map<String, String> fromToTaskName() {
        // No renames by default, so nameTaskTo returns raw names. A subclass overrides this to
        // supply display names keyed by raw name without line breaks.
        return Map.of();
    }

    private void saveTabSession() {
        // This is the key getLastTab of the collection controller reads. The keys below are
        // suffixed with the tab number, so tab 2 stores its page under
        // session.task.tab-2.paginator.
        JsfUtils.setAttributeSession("session.task.tab", getOrderTab());

        JsfUtils.setAttributeSession("session.task.tab-" + getOrderTab() + ".filterTask", getTaskNameFilter());

        JsfUtils.setAttributeSession("session.task.tab-" + getOrderTab() + ".order", getFieldOrder());

        JsfUtils.setAttributeSession("session.task.tab-" + getOrderTab() + ".orderAsc", getFieldOrderAsc());

        JsfUtils.setAttributeSession("session.task.tab-" + getOrderTab() + ".quantityPaginator", getQuantityPaginator());

        JsfUtils.setAttributeSession("session.task.tab-" + getOrderTab() + ".paginator", getPaginator());
    }

    private void restoreTabSession() {
        // Reads back the keys saveTabSession writes for this tab.
        final String filterTaskSession = (String) JsfUtils.getAttributeSession("session.task.tab-" + getOrderTab() + ".filterTask");
        if (filterTaskSession != null) {
            setTaskNameFilter(filterTaskSession);
        }

        final String orderSession = (String) JsfUtils.getAttributeSession("session.task.tab-" + getOrderTab() + ".order");
        if (orderSession != null) {
            setFieldOrder(orderSession);
        }

        final Boolean orderAscSession = (Boolean) JsfUtils.getAttributeSession("session.task.tab-" + getOrderTab() + ".orderAsc");
        if (orderAscSession != null) {
            setFieldOrderAsc(orderAscSession);
        }

        final Integer quantityPaginatorSession = (Integer) JsfUtils.getAttributeSession("session.task.tab-" + getOrderTab() + ".quantityPaginator");
        if (quantityPaginatorSession != null) {
            setQuantityPaginator(quantityPaginatorSession);
        }

        final Integer paginatorSession = (Integer) JsfUtils.getAttributeSession("session.task.tab-" + getOrderTab() + ".paginator");
        if (paginatorSession != null) {
            setPaginator(paginatorSession);
        }
    }
}
