/*
 * Drives a paginated list screen for one entity type. On construction it builds filters and
 * visible columns from the concrete subclass's annotations, restores the last search and loads
 * data unless the list annotation defers it. Searching, clearing and leaving for the data page all
 * save the search state, and CDI events let observers adjust the search around these steps. Row
 * actions either run controller methods by name through reflection or pass the record to the data
 * page. Exports rerun the whole search, sort rows by the chosen group columns and render only the
 * report columns.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.annotation.PelveRiaEventSearchBefore;
import br.com.pelveria.core.annotation.PelveRiaEventSearchClearAfter;
import br.com.pelveria.core.annotation.PelveRiaEventSearchClearBefore;
import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IAcessMenu;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.ItemMenuArch;
import br.com.pelveria.core.model.ItemMenuSelected;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.type.FileType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.metamodel.Attribute;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.TransferEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

/**
 * Controller base das telas de lista: filtros e pesquisa paginada, colunas, menu de ações (padrão
 * e dinâmicas) que leva à tela de dados, exportações com as colunas e grupos do relatório e a
 * última pesquisa guardada na sessão.
 */
public abstract class BaseListController<E extends IIdentity, S extends IBaseService<E>, R extends BaseRepository<E>>
        extends BaseController<E> implements IBaseListController<E, S, R> {

    /**
     * Keys of each report column map. Every comparison in this class matches items on the
     * ATTRIBUTE entry only, never on the title.
     */
    private static final String TITLE = "title";
    private static final String ATTRIBUTE = "attribute";

    /**
     * Transient, so these are skipped if the controller is serialized; search is not transient, so
     * its filter state goes with the controller.
     */
    @Inject
    private transient S service;
    @Inject
    private transient R repository;
    @Inject
    private ISearch<E> search;
    /**
     * Fired with the search just before each new paginator is created, so observers can change
     * filters that the new model will use.
     */
    @Inject
    @PelveRiaEventSearchBefore
    private Event<ISearch<E>> eventSearchBefore;
    /**
     * Fired before search.clearFilter runs; the matching after-event follows it, so observers see
     * the search both before and after it is emptied.
     */
    @Inject
    @PelveRiaEventSearchClearBefore
    private Event<ISearch<E>> eventSearchClearBefore;
    @Inject
    @PelveRiaEventSearchClearAfter
    private Event<ISearch<E>> eventSearchClearAfter;

    /**
     * Null until the first search and again after clearFilter; getDataModel hands out an empty
     * placeholder meanwhile.
     */
    private LazyDataModelPaginator<E> dataModel;
    private ColumnsList columnList;
    private AcessMenu acessMenu;
    /**
     * Rows picked in the table, in the order they were selected; onRowSelect skips duplicates by
     * equals, but setSelections can replace the whole list.
     */
    private List<IIdentity> selections = new ArrayList<>();
    private ItemMenuSelected itemMenuSelected;
    /**
     * Values added by addParam, such as the field copied in processMethodDynamicConfirmation, kept
     * until removed or until the controller is discarded.
     */
    private final HashMap<String, Object> params = new HashMap<>();
    /**
     * The target holds the columns in the report and starts with every visible column. In
     * reportGroups, the source offers columns for grouping and the target holds the chosen groups
     * in order.
     */
    private DualListModel<Map<String, String>> reportColumns;
    private DualListModel<Map<String, String>> reportGroups;
    private String idDynamicAction;
    /**
     * Lets getMessageNoRecordFound tell "nothing matched" from "not searched yet". It becomes true
     * in createDataModel and false in clearFilter.
     */
    private boolean calledFillDataModel;

    /**
     * Filtros, colunas e menu vêm das anotações; a última pesquisa da tela volta da sessão. Sem
     * {@link PelveRiaListController} ou com searchAllPosConstruct, a lista já pesquisa.
     */
    @PostConstruct
    private void initBaseListController() {
        search.setLogicFrom(getClass().getSimpleName());
        // getClass() is the concrete subclass, so its annotations, not this base class's, decide
        // the filters and columns.
        search.createFields(getClass());
        columnList = ColumnsList.create(classEntity(), getClass());
        // The search and the table share one column list.
        search.setColumnsList(columnList);
        acessMenu = new AcessMenu(this);
        List<Map<String, String>> columns = columnList.stream().filter(IColumnList::isVisible)
                .map(BaseListController::mapColumn).collect(Collectors.toList());
        // Every visible column starts in the report, so an export before any pickList change
        // includes them all.
        reportColumns = new DualListModel<>(new ArrayList<>(), columns);
        // The group source is a copy, so moving a group between its lists never alters the
        // report's target list.
        reportGroups = new DualListModel<>(new ArrayList<>(columns), new ArrayList<>());
        // Restored before any first search, so the initial load uses the filters saved last time
        // for this screen.
        search.restoreLastSearch();
        PelveRiaListController annotation = getClass().getAnnotation(PelveRiaListController.class);
        // With searchAllPosConstruct false, dataModel stays null and the table shows the "not
        // searched yet" message until fillDataModelList is called.
        if (annotation == null || annotation.searchAllPosConstruct()) {
            createDataModel();
        }
    }

    /**
     * Item de coluna dos pickLists do relatório; "attribute" fica por último, como o
     * PickListMapJsfConverter compara.
     */
    private static Map<String, String> mapColumn(IColumnList column) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(TITLE, column.getTitle());
        map.put(ATTRIBUTE, column.getField());
        return map;
    }

    @Override
    public S getService() {
        return service;
    }

    @Override
    public R getRepository() {
        return repository;
    }

    @Override
    public ISearch<E> getSearch() {
        return search;
    }

    @Override
    public LazyDataModelPaginator<E> getDataModel() {
        if (dataModel == null) {
            // A fresh empty paginator is returned on each call without being stored, so dataModel
            // stays null and the "not searched" state holds.
            return new LazyDataModelPaginator<>(new ArrayList<>(), search);
        }
        return dataModel;
    }

    private void createDataModel() {
        // The event fires before the paginator exists, so observers' changes to the search apply
        // to this model.
        eventSearchBefore.fire(search);
        dataModel = new LazyDataModelPaginator<>(repository, search);
        calledFillDataModel = true;
    }

    /**
     * Nova pesquisa com os filtros atuais, guardada como última pesquisa da tela.
     */
    @Override
    public void fillDataModelList() {
        try {
            JsfUtils.resetDataTableList();
            createDataModel();
            // Saved only after the model is built. If building throws, the previously saved search
            // stays and the error is shown in the header instead of propagating.
            search.saveLastSearch();
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    @Override
    public void clearFilter() {
        eventSearchClearBefore.fire(search);
        // Dropping the model makes the table empty until the next search.
        dataModel = null;
        search.clearFilter();
        eventSearchClearAfter.fire(search);
        calledFillDataModel = false;
        // The cleared filters are saved too, so a later restore brings back empty filters instead
        // of the old ones.
        search.saveLastSearch();
    }

    @Override
    public String getMessageNoRecordFound() {
        if (calledFillDataModel) {
            return BundleUtils.messageBundle("message.emptyBecauseNoRecordsWereFoundAfterSearch");
        }
        return BundleUtils.messageBundle("message.emptyBecauseSearchHasNotBeenDoneYet");
    }

    @Override
    public List<String> getListTabFilter() {
        return search.tabs();
    }

    @Override
    public void setValueFilter(String field, Object value) {
        // An unknown field name is ignored silently, because getFieldSearch then yields an empty
        // Optional.
        getFieldSearch(field).ifPresent(f -> f.value(value));
    }

    @Override
    public FieldSearch newSearchField(FieldType type, String attribute, Object value) {
        return search.newSearchField(type, attribute, value);
    }

    @Override
    public <T> FieldSearch newSearchField(FieldType type, Attribute<?, T> attribute, T value) {
        // The metamodel attribute only supplies its name; T ties the value's type to the attribute
        // at compile time.
        return search.newSearchField(type, attribute.getName(), value);
    }

    @Override
    public Optional<FieldSearch> getFieldSearch(String attributeOrId) {
        // Absent keys and null map entries both give an empty Optional.
        return Optional.ofNullable(search.getFilters().get(attributeOrId));
    }

    @Override
    public void removeFilter(String fieldOuIdFilter) {
        search.removeFilter(fieldOuIdFilter);
    }

    @Override
    public void clearFieldOrder() {
        search.clearFieldOrder();
    }

    @Override
    public void activeAndAddParamWhereJpa(String jpql, String attribute, Object value) {
        search.activeAndAddParamWhereJpa(jpql, attribute, value);
    }

    @Override
    public void activeAndAddParamsWhereJpa(String jpql, Map<String, Object> paramsWhere) {
        search.activeAndAddParamsWhereJpa(jpql, paramsWhere);
    }

    @Override
    public void activeWhereJpa(String jpql) {
        search.activeWhereJpa(jpql);
    }

    @Override
    public void deactiveWhereJpa(String jpql) {
        search.deactiveWhereJpa(jpql);
    }

    @Override
    public void saveLastSearch() {
        search.saveLastSearch();
    }

    @Override
    public void restoreLastSearch() {
        search.restoreLastSearch();
    }

    @Override
    public void changePageDataTableEvent(PageEvent event) {
        search.savePageDataTable(event.getPage());
    }

    @Override
    public List<IColumnList> getListColumnDataTable() {
        return columnList.stream().filter(IColumnList::isVisible).collect(Collectors.toList());
    }

    @Override
    public Optional<IColumnList> getColumnDataTable(String fieldOuIdReport) {
        // Matches on the field name; columnsOf relies on this to map report items back to columns,
        // dropping any name with no match.
        return columnList.stream().filter(c -> c.getField().equals(fieldOuIdReport)).findAny();
    }

    @Override
    public void onRowSelect(SelectEvent<E> event) {
        // contains uses equals, so selecting the same row twice keeps one entry.
        if (!selections.contains(event.getObject())) {
            selections.add(event.getObject());
        }
    }

    @Override
    public void onRowUnselect(UnselectEvent<E> event) {
        // Removes the first equal entry and does nothing if the row is absent.
        selections.remove(event.getObject());
    }

    @Override
    public List<IIdentity> getSelections() {
        return selections;
    }

    @Override
    public void setSelections(List<IIdentity> selections) {
        this.selections = selections;
    }

    @Override
    public IAcessMenu getAcessMenu() {
        return acessMenu;
    }

    /**
     * Ações das linhas (sem incluir e imprimir, que ficam na barra), pela ordem.
     */
    @Override
    public List<ItemMenuArch> getMenuActions() {
        // The stream sort is stable, so actions with the same order keep the order AcessMenu lists
        // them in.
        return acessMenu.getMenuActions().stream()
                .filter(i -> !i.isInsert() && !i.isPrint())
                .sorted(Comparator.comparingInt(ItemMenuArch::getOrder))
                .collect(Collectors.toList());
    }

    @Override
    public boolean isExistsActionDynamic() {
        return acessMenu.getMenuActions().stream().anyMatch(ItemMenuArch::isDynamic);
    }

    @Override
    public boolean isDisabledInsert() {
        return acessMenu.isDisabledInsert();
    }

    @Override
    public boolean isVisibleInsert() {
        return acessMenu.isVisibleInsert();
    }

    @Override
    public boolean isDisabledPrint() {
        return acessMenu.isDisabledPrint();
    }

    @Override
    public boolean isVisiblePrint() {
        return acessMenu.isVisiblePrint();
    }

    @Override
    public ItemMenuSelected getItemMenuSelected() {
        return itemMenuSelected;
    }

    @Override
    public void setItemMenuSelected(ItemMenuSelected itemMenuSelected) {
        this.itemMenuSelected = itemMenuSelected;
    }

    @Override
    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    @Override
    public void removeParam(String key) {
        params.remove(key);
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * O método que recebe Long recebe o id do registro; os outros recebem o registro.
     */
    private Object paramFor(String methodName, IIdentity entity) {
        // If the controller declares methodName(Long), a record with id 7 passes 7. Otherwise the
        // record itself is passed. A null entity skips the lookup and passes null.
        if (entity != null && ReflectionUtils.getMethod(getClass(), methodName, new Class<?>[]{Long.class}) != null) {
            return entity.getId();
        }
        return entity;
    }

    @Override
    public void processMethodMenuAction(String methodAction, E entity)
            throws InvocationTargetException, IllegalAccessException {
        ProcessMethod.execute(this, methodAction, paramFor(methodAction, entity));
    }

    @Override
    public void processMethodMenuAction(String methodAction) throws InvocationTargetException, IllegalAccessException {
        // This overload invokes the named method with no argument at all.
        ReflectionUtils.executeMethod(this, methodAction);
    }

    @Override
    public boolean processMethodRenderedEvaluation(String methodAction, E entity)
            throws InvocationTargetException, IllegalAccessException {
        return ProcessMethod.evaluation(this, methodAction, entity);
    }

    @Override
    public boolean processRenderedEvaluation(Predicate<E> evaluate, E entity) {
        // Without a predicate an action is rendered, while processDisabledEvaluation treats a
        // missing predicate as not disabled.
        return evaluate == null || evaluate.test(entity);
    }

    @Override
    public boolean processMethodDisabledEvaluation(String methodAction, E entity)
            throws InvocationTargetException, IllegalAccessException {
        return ProcessMethod.evaluation(this, methodAction, entity);
    }

    @Override
    public boolean processDisabledEvaluation(Predicate<E> evaluate, E entity) {
        return evaluate != null && evaluate.test(entity);
    }

    @Override
    public StreamedContent processMethodMenuDownload(String methodAction, E entity)
            throws InvocationTargetException, IllegalAccessException {
        return ProcessMethod.generateStreamedContent(this, methodAction, entity);
    }

    @Override
    public void callConsult(Long code) {
        // No entity is passed, so the data page works from the id alone.
        redirectPageData(ActionCrudType.CONSULT, null, code, null, null);
    }

    /**
     * Um registro com id é relido na tela de dados; um registro sem id vai como está.
     */
    @Override
    public void callConsult(E entity) {
        redirectPageData(ActionCrudType.CONSULT, entity.getId() == null ? entity : null, entity.getId(), null, null);
    }

    @Override
    public void callActionDynamic(Long code, String idAction) {
        // The action id also serves as the dynamic id the data page receives.
        callActionDynamic(code, idAction, idAction);
    }

    @Override
    public void callActionDynamic(IIdentity e, String idAction) {
        callActionDynamic(e, idAction, idAction);
    }

    /**
     * Abre a tela de dados no estado dinâmico da ação idAction; idParam é o id dinâmico que a tela
     * recebe (eventos e serviço).
     */
    @Override
    public void callActionDynamic(Long code, String idAction, String idParam) {
        // annotationDynamic yields null when no annotation has this id, and that null is passed on
        // to the data page.
        redirectPageData(ActionCrudType.DYNAMIC, null, code, idParam, annotationDynamic(idAction));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void callActionDynamic(IIdentity e, String idAction, String idParam) {
        // Because of erasure, the unchecked cast does not verify e's type here; it only runs when
        // e has no id.
        redirectPageData(ActionCrudType.DYNAMIC, e.getId() == null ? (E) e : null, e.getId(), idParam,
                annotationDynamic(idAction));
    }

    private PelveRiaDynamicShowDataController annotationDynamic(String idAction) {
        // getAnnotationsByType also reads repeated annotations; the first whose id equals idAction
        // wins, otherwise null.
        return Arrays.stream(getClass().getAnnotationsByType(PelveRiaDynamicShowDataController.class))
                .filter(a -> a.id().equals(idAction))
                .findFirst()
                .orElse(null);
    }

    @Override
    public String getIdDynamicAction() {
        return idDynamicAction;
    }

    /**
     * Passa a ação e o registro para a tela de dados pela sessão e a abre.
     */
    protected void redirectPageData(ActionCrudType action, E entity, Long id, String idDynamic,
                                    PelveRiaDynamicShowDataController annotation) {
        TransferListToData<E> transfer = new TransferListToData<>(classEntity());
        transfer.clear();
        transfer.setActionCrud(action);
        transfer.setEntity(entity);
        transfer.setIdEntity(id);
        transfer.setIdDynamic(idDynamic);
        transfer.setAnnotationDynamic(annotation);
        // Kept so getIdDynamicAction reports the dynamic id last sent to the data page.
        this.idDynamicAction = idDynamic;
        // Saved before leaving, so a new instance of this controller, which calls
        // restoreLastSearch on construction, starts with these filters.
        search.saveLastSearch();
        // Redirect comes last, after the transfer and search state are stored.
        JsfUtils.redirect(getPageData());
    }

    @Override
    public void processMethodDynamic(String methodName, String title, IIdentity entityOrId, String message) {
        processMethodDynamic(methodName, title, entityOrId, message, true);
    }

    /**
     * Executa o método do controller, com o registro quando parameter, e mostra o sucesso com
     * title e message quando há título.
     */
    @Override
    public void processMethodDynamic(String methodName, String title, IIdentity entityOrId, String message,
                                     boolean parameter) {
        try {
            // With parameter true the method gets the id or record chosen by paramFor; with false
            // it is called with no argument.
            if (parameter) {
                ProcessMethod.execute(this, methodName, paramFor(methodName, entityOrId));
            } else {
                ReflectionUtils.executeMethod(this, methodName);
            }
            // An empty title only skips the success message; the method has already run.
            if (StringUtils.isNotEmpty(title)) {
                JavaScriptUtils.showMessageBodySuccessNoRedirect(title, message);
            }
        } catch (Exception ex) {
            LogUtils.generate(ex);
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    /**
     * Guarda a ação para depois da confirmação e abre o diálogo "dialogConfirmDynamic". Com add, o
     * valor de fieldParam do registro vai para os parâmetros em idParam.
     */
    @Override
    public void processMethodDynamicConfirmation(boolean add, String idParam, String fieldParam, String title,
                                                 String message, IIdentity entity, String method,
                                                 boolean executeAdd) {
        if (add) {
            // The field value is read by reflection and stored under idParam before the dialog
            // opens, so it is already in params when the confirmed method runs.
            addParam(idParam, ReflectionUtils.getValueByName(entity, fieldParam));
        }
        // Held until the user confirms; processMethodDynamicItemMenuSelected reads it back.
        itemMenuSelected = new ItemMenuSelected(method, title, message, entity, executeAdd);
        // The page must declare a dialog with widgetVar dialogConfirmDynamic for this script to
        // find it.
        JavaScriptUtils.execute("PF('dialogConfirmDynamic').show();");
    }

    @Override
    public void processMethodDynamicItemMenuSelected() {
        // With nothing pending, for example after a second confirm click, nothing runs.
        if (itemMenuSelected == null) {
            return;
        }
        ItemMenuSelected selected = itemMenuSelected;
        // Cleared before running, so a repeated confirm or a failure inside the method cannot run
        // the same action again.
        itemMenuSelected = null;
        processMethodDynamic(selected.getMethodName(), selected.getTitle(), selected.getEntity(),
                selected.getMessage(), selected.isParameter());
    }

    public DualListModel<Map<String, String>> getReportColumns() {
        return reportColumns;
    }

    public void setReportColumns(DualListModel<Map<String, String>> reportColumns) {
        this.reportColumns = reportColumns;
    }

    public DualListModel<Map<String, String>> getReportGroups() {
        return reportGroups;
    }

    public void setReportGroups(DualListModel<Map<String, String>> reportGroups) {
        this.reportGroups = reportGroups;
    }

    @Override
    public boolean isShowOptionReport() {
        // True when the column list has any column, visible or not.
        return !columnList.isEmpty();
    }

    @Override
    public List<IColumnList> getListColumnReport() {
        return columnsOf(reportColumns.getTarget());
    }

    private List<IColumnList> columnsOf(List<Map<String, String>> items) {
        // Items are mapped in the list's order, and flatMap(Optional::stream) drops any item whose
        // attribute matches no column.
        return items.stream()
                .map(m -> getColumnDataTable(m.get(ATTRIBUTE)))
                .flatMap(Optional::stream)
                .collect(Collectors.toList());
    }

    /**
     * Só as colunas que estão no relatório podem agrupar.
     */
    @Override
    public boolean isDisabledAttributeOrder(Map<String, String> map) {
        // A null map counts as disabled. A group item "code" is enabled only while "code" sits in
        // the report's target list.
        return map == null || reportColumns.getTarget().stream()
                .noneMatch(c -> c.get(ATTRIBUTE).equals(map.get(ATTRIBUTE)));
    }

    @Override
    public void onTransferReportColumn(TransferEvent event) {
        syncReportGroups();
    }

    @Override
    public void onTransferReportGroup(TransferEvent event) {
        syncReportGroups();
    }

    /**
     * A ordem dos grupos já vem no modelo do pickList; só confere as colunas.
     */
    @Override
    public void onReorderReportGroup() {
        syncReportGroups();
    }

    private void syncReportGroups() {
        // Groups whose column has left the report are removed first.
        reportGroups.getTarget().removeIf(this::isDisabledAttributeOrder);
        // The source is rebuilt from the report columns not already grouped. Report [code, name]
        // with groups [name] gives source [code].
        reportGroups.setSource(reportColumns.getTarget().stream()
                .filter(c -> reportGroups.getTarget().stream().noneMatch(g -> g.get(ATTRIBUTE).equals(c.get(ATTRIBUTE))))
                .collect(Collectors.toList()));
    }

    @Override
    public String getTemplateReport() {
        return "";
    }

    @Override
    public boolean isReportPortrait() {
        // Up to five report columns print in portrait; six or more switch to landscape.
        return getListColumnReport().size() <= 5;
    }

    /**
     * Título do relatório: "label." e o nome da entidade sem "Entity", ex. "label.batch".
     */
    @Override
    public String getLabelReport() {
        // replace removes every "Entity" in the simple name, so "ProductEntity" becomes "Product"
        // and the key becomes "label.product".
        String name = classEntity().getSimpleName().replace("Entity", "");
        String label = BundleUtils.messageBundle("label." + name.substring(0, 1).toLowerCase() + name.substring(1));
        // A bundle result starting with "???" marks a missing key, so the bare name "Product" is
        // used instead.
        return label.startsWith("???") ? name : label;
    }

    @Override
    public StreamedContent exportFormatPdf() {
        return export(FileType.PDF);
    }

    @Override
    public StreamedContent exportFormatExcel() {
        return export(FileType.XLSX);
    }

    @Override
    public StreamedContent exportFormatCsv() {
        return export(FileType.CSV);
    }

    @Override
    public StreamedContent exportFormatTxt() {
        return export(FileType.TXT);
    }

    @Override
    public StreamedContent exportFormatXml() {
        return export(FileType.XML);
    }

    /**
     * Todos os registros da pesquisa atual, nas colunas do relatório, ordenados pelos grupos.
     */
    private StreamedContent export(FileType fileType) {
        try {
            List<IColumnList> groups = columnsOf(reportGroups.getTarget());
            // The full result set, not one page, is copied into a new list so sorting never
            // touches the repository's list.
            List<E> rows = new ArrayList<>(repository.searchAllBy(search, classEntity()));
            if (!groups.isEmpty()) {
                Comparator<IIdentity> comparator = null;
                for (IColumnList group : groups) {
                    LazySorter sorter = new LazySorter(group.getField(), org.primefaces.model.SortOrder.ASCENDING);
                    // The first group is the primary key and each later one breaks ties. Groups
                    // [name, code] sort ascending by name, then by code.
                    comparator = comparator == null ? sorter : comparator.thenComparing(sorter);
                }
                rows.sort(comparator);
            }
            byte[] content = new ListExporter(getLabelReport(), getListColumnReport(), groups, isReportPortrait())
                    .export(fileType, rows);
            return DefaultStreamedContent.builder()
                    .name(getLabelReport() + "." + fileType.getExtension())
                    .contentType(fileType.getContentType())
                    .stream(() -> new ByteArrayInputStream(content))
                    .build();
        } catch (Exception ex) {
            LogUtils.generate(ex);
            JavaScriptUtils.showMessageHeaderError(BundleUtils.messageBundle("message.ocorreuErroGeracaoArquivo"));
            // On failure no file is returned; the error is logged and a generic message is shown
            // in the header.
            return null;
        }
    }
}
