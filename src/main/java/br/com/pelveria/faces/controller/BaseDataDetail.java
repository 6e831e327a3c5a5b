/*
 * Holds the state of a master-detail panel for a one-to-many collection: the detail entity in
 * view, the current CRUD action, flags, menu, columns and a paged table. The table rows come from
 * the master entity rather than from a query. configureDataModel finds the master's collection
 * field for the detail type, copies it, applies the optional filter and ordering, and wraps it
 * with the injected search. startEnviroment resets to a fresh entity in consult mode and fires the
 * start-consult event; consult shows an existing row, and cancel returns to the reset state.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.PelveRiaDynamicDetailShowDataController;
import br.com.pelveria.core.annotation.PelveRiaEventDataDetailStartEnviromentConsult;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.exception.InsertException;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IAcessMenu;
import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.ItemMenuArch;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.faces.context.FacesContext;
import javax.inject.Inject;

import org.primefaces.event.data.PageEvent;

/**
 * Classe Controller detalhes do Detail {@link javax.persistence.OneToMany}<br/>
 *
 */
public abstract class BaseDataDetail<E extends IIdentity> implements IDataDetail, Serializable {

  @Inject private IBaseService<E> service;
  @Inject private ISearch<E> search;
  /**
   * Fired with this instance by startEnviroment and by consult, after entity and action have been
   * set.
   */
  @Inject @PelveRiaEventDataDetailStartEnviromentConsult private Event<BaseDataDetail<E>> eventStartConsult;

  private ColumnsList listColumnDataTable;                          // colunas da lista
  private IAcessMenu acessMenu;                                     // acessos do menu Action Detail
  private E entity;                                                 // Objeto Data Entity
  private E originalEntity;                                         // Objeto original antes na edição
  private Collection<E> listBeforeChange;                           // Data list na entity master antes da alteração
  private IBaseEntity entityMaster;                                 // Entidade Origem - DEVE ser a mesma do Master
  private ActionCrudType action;                                    // Ação do Detail
  private boolean disableInsert;                                    // Desabilitar a incluir
  private boolean disableChange;                                    // Desabilitar a alterar
  private boolean disableConsult;                                   // Desabilitar a consultar
  private boolean disableDelete;                                    // Desabilitar a excluir
  private boolean required;                                         // Obrigatoriedade dos campos
  private boolean blocked;                                          // Bloquear usabilidade do Detail
  private boolean modeShowData;                                     // se o data está em modo edição ou somente visualização
  private String classCollapse;                                     // classe de efeito de abrir/fechar
  private transient PelveRiaDynamicDetailShowDataController annotationDynamic;   // Anotação dinâmica
  // data table
  private LazyDataModelPaginator<E> dataModel;
  /**
   * Applied before orderDataModel at each rebuild. Changing it does not affect a model that
   * already exists.
   */
  private transient Predicate<E> filterDataModel;
  private transient Comparator<E> orderDataModel;
  /**
   * Run only by consult, after the event has fired and modeShowData has been set; startEnviroment
   * does not run it.
   */
  private transient Runnable processStartEnviroment;                // processo executado ao consultar
  private List<E> selections = new ArrayList<>();                    // registros selecionados no datatable

  @PostConstruct
  private void init() {
    // Runs startEnviroment once after injection; cancel calls this method again.
    startEnviroment();
  }

  public E getEntity() {
    return entity;
  }

  public void setEntity(E entity) {
    this.entity = entity;
  }

  public Predicate<E> getFilterDataModel() {
    return filterDataModel;
  }

  public void setFilterDataModel(Predicate<E> filterDataModel) {
    this.filterDataModel = filterDataModel;
  }

  public Comparator<E> getOrderDataModel() {
    return orderDataModel;
  }

  public void setOrderDataModel(Comparator<E> orderDataModel) {
    this.orderDataModel = orderDataModel;
  }

  public IBaseService<E> getService() {
    return service;
  }

  public ISearch<E> getSearch() {
    return search;
  }

  public ActionCrudType getAction() {
    return action;
  }

  public void setAction(ActionCrudType action) {
    this.action = action;
  }

  public String getClassCollapse() {
    return classCollapse;
  }

  public void setClassCollapse(String classCollapse) {
    this.classCollapse = classCollapse;
  }

  @Override
  public List<IColumnList> getListColumnDataTable() {
    // Without configured columns it logs and returns a new empty list. Otherwise each call returns
    // only the visible columns.
    if (listColumnDataTable == null) {
      LogUtils.warning("PELVERIA ERROR: BaseDataDetail " + getClass().getSimpleName() + " não configurado as colunas @PelveRiaColumnDataTable");
      return new ArrayList<>();
    }
    return listColumnDataTable.stream()
      .filter(IColumnList::isVisible)
      .collect(Collectors.toList());
  }

  @Override
  public void setListColumnDataTable(ColumnsList listColumnDataTable) {
    this.listColumnDataTable = listColumnDataTable;
  }

  public List<E> getSelections() {
    return selections;
  }

  public void setSelections(List<E> selections) {
    this.selections = selections;
  }

  public boolean isRequired() {
    return required;
  }

  public Optional<IColumnList> getColumnDataTable(String field) {
    // Matches on the exact field name; if several columns share a name, any one of them may be
    // returned.
    return listColumnDataTable.stream().filter(c -> c.getField().equals(field)).findAny();
  }

  /**
   * A null master on either side always counts as a change. With a master set, the model is rebuilt
   * when there is no model yet, when the model has no rows, or when the master changed; with no
   * master it is left as it is. With the same master and a non-empty model, the old model is
   * reused, so call clearDataModel first to force a rebuild.
   */
  public LazyDataModelPaginator<E> createDataModelFromMaster(IBaseEntity entityMaster) {
    // For example, the first call with master A finds this.entityMaster null, so changed is true
    // and the model is built. A second call with A and 3 rows reuses that model, while a call with
    // A and 0 rows rebuilds it.
    boolean changed = entityMaster == null || this.entityMaster == null || !entityMaster.equals(this.entityMaster);
    // The master is stored even when null, so the next call with a real master counts as changed.
    this.entityMaster = entityMaster;
    if (entityMaster != null && (dataModel == null || dataModel.getRowCount() == 0 || changed)) {
      configureDataModel();
    }
    return dataModel;
  }

  public boolean isDisableConsult() {
    return disableConsult;
  }

  public void setDisableConsult(boolean disableConsult) {
    this.disableConsult = disableConsult;
  }

  /**
   * Ação de consultar
   */
  public void consult(E entity) {
    try {
      // While a row is already shown, this warns and keeps the current entity; modeShowData must
      // be cleared by cancel first.
      if (isModeShowData()) {
        JavaScriptUtils.showMessageHeaderWarning(BundleUtils.messageBundle("label.atencao"), BundleUtils.messageBundle("message.dataDetailRegisterModeEdition"));
        return;
      }
      // Cleared before the event so a value from an earlier consult does not carry over. Observers
      // may set it again.
      annotationDynamic = null;
      action = ActionCrudType.CONSULT;
      this.entity = entity;
      eventStartConsult.fire(this);
      modeShowData = true;
      if (processStartEnviroment != null) {
        processStartEnviroment.run();
      }
      collapseIn();
    } catch (Exception e) {
      LogUtils.generate(e);
      JavaScriptUtils.showMessageHeaderError(e);
    }
  }

  /**
   * Ação de cancelar
   */
  public void cancel() {
    // The page is asked to refresh its tables first. init then reruns startEnviroment, which gives
    // a fresh entity in consult mode and a collapsed panel.
    updateDatatableTabBody();
    modeShowData = false;
    required = false;
    try {
      init();
    } catch (InsertException e) {
      LogUtils.generate(e);
    }
    collapse();

  }

  /**
   * Teste se bloquear o detalhe
   */
  public boolean isBlockedDetail() {
    // Since && binds tighter than ||, the last line is a single term: any action other than
    // insert, change or clone blocks the detail, so plain consult always does.
    return blocked
      || (annotationDynamic != null && annotationDynamic.blockedDetail())
      || !action.isInsert() && !action.isChange() && !action.isClone();
  }

  public void refresh() {
    // The entity is reset first. The model is then rebuilt only under the master-change rules, so
    // the same master with rows keeps the old model.
    startEnviroment();
    createDataModelFromMaster(entityMaster);
    updateDatatableTabBody();
  }

  public void clearDataModel() {
    dataModel = null;
  }

  public Runnable getProcessStartEnviroment() {
    return processStartEnviroment;
  }

  public void setProcessStartEnviroment(Runnable processStartEnviroment) {
    this.processStartEnviroment = processStartEnviroment;
  }

  public List<ItemMenuArch> getMenuActions() {
    // The actions are sorted by order on every call. acessMenu is only assigned in createMenu,
    // which must run before this.
    return acessMenu.getMenuActions().stream()
      .sorted(Comparator.comparing(ItemMenuArch::getOrder))
      .collect(Collectors.toList());
  }

  @Override
  public void createMenu(Field field) {
    // Each call replaces any earlier menu.
    acessMenu = new AcessMenu(field);
  }

  public PelveRiaDynamicDetailShowDataController getAnnotationDynamic() {
    return annotationDynamic;
  }

  protected void setAnnotationDynamic(PelveRiaDynamicDetailShowDataController annotationDynamic) {
    this.annotationDynamic = annotationDynamic;
  }

  public String getDescriptionDynamic() {
    return annotationDynamic == null ? null : BundleUtils.messageBundle(annotationDynamic.labelButton());
  }

  public String getStyleClass() {
    return annotationDynamic == null ? null : annotationDynamic.styleClass().getStyleClass();
  }

  public void blocked() {
    this.blocked = true;
  }

  public void setBlocked(boolean blocked) {
    this.blocked = blocked;
  }

  public boolean isBlocked() {
    return blocked;
  }

  /*
   *  Reinicia o detalhe em modo consulta com uma nova instância da entidade
   *  e dispara o evento <b>@PelveRiaEventDataDetailStartEnviromentConsult</b>.
   */
  public void startEnviroment() {
    collapse();
    annotationDynamic = null;
    action = ActionCrudType.CONSULT;
    try {
      // This needs a no-argument constructor on the entity class. On failure the error is logged
      // and the previous entity is kept, while the event below still fires.
      this.entity = service.getClassEntity().newInstance();
    } catch (Exception ex) {
      LogUtils.generate(ex);
    }
    eventStartConsult.fire(this);
    required = false;
  }

  private void configureDataModel() {
    List<E> lista = new ArrayList<>();
    // Searches the master's class for the collection field holding this detail's entity type,
    // which relies on entity having been set.
    Field fieldCollection = ReflectionUtils.getFieldCollection(entityMaster.getClass(), entity.getClass());
    // With no such field, dataModel keeps its previous value, which may be null.
    if (fieldCollection == null) return;
    Collection<E> listaDetalhe = (Collection<E>) ReflectionUtils.getValueByField(entityMaster, fieldCollection);
    if (listaDetalhe != null) {
      // Rows are copied into a new list so that filtering and sorting leave the master's
      // collection untouched. A null collection yields an empty list.
      lista.addAll(listaDetalhe);
    }
    if (filterDataModel != null) {
      // Filtering runs before ordering, so a filter keeping 2 of 5 rows leaves only those 2 to
      // sort.
      lista = lista.stream().filter(filterDataModel).collect(Collectors.toList());
    }
    if (orderDataModel != null) {
      lista = lista.stream().sorted(orderDataModel).collect(Collectors.toList());
    }
    // Paging of the new model goes through the injected search.
    dataModel = new LazyDataModelPaginator<>(lista, search);
  }

  protected void showDataTab() {
    // The tabName request parameter is used as the jQuery selector of the tab to open.
    String tabName = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("tabName");
    JavaScriptUtils.execute("$('" + tabName + "').collapse('show');");
    collapseIn();
  }

  private void hideDataTab() {
    String tabName = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("tabName");
    JavaScriptUtils.execute("$('" + tabName + "').collapse('hide');");
    collapse();
  }

  public boolean isModeShowData() {
    return modeShowData;
  }

  private void updateDatatableTabBody() {
    // Each call is guarded by typeof, so pages without these functions run nothing.
    JavaScriptUtils.execute("if (typeof updateDataTableTabBody == 'function') { updateDataTableTabBody(); }");
    JavaScriptUtils.execute("if (typeof updateDataTableDivDataDetailTab == 'function') { updateDataTableDivDataDetailTab(); }");
  }

  private void collapse() {
    // This follows the Bootstrap 3 convention: collapse alone hides the panel, and collapse in
    // shows it.
    classCollapse = "collapse";
  }

  private void collapseIn() {
    classCollapse = "collapse in";
  }

  @Override
  public void changePageDataTableEvent(PageEvent pageEvent) {
    // Only the page number from the event is passed to the search.
    getSearch().savePageDataTable(pageEvent.getPage());
  }
}
