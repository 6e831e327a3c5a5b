/*
 * Base controller for search-and-select screens backed by one injected ISearch that every
 * operation shares. On construction it attaches filter fields and table columns to that search and
 * can run the first search at once. fillDataModelList then wraps the repository and the search in
 * a lazy paginated model, and clearFilter undoes it, firing CDI events around both. Row and page
 * selection events keep a separate accumulated list. The lookup methods resolve one entity
 * (uniqueReturn) by entity, id or code, and expose its code and description for display.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.PelveRiaEntityGraphSearchList;
import br.com.pelveria.core.annotation.PelveRiaEventSearchBefore;
import br.com.pelveria.core.annotation.PelveRiaEventSearchClearAfter;
import br.com.pelveria.core.annotation.PelveRiaEventSearchClearBefore;
import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.EntityGraphType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.metamodel.Attribute;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleSelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.SelectableDataModel;

public abstract class BaseFilterSelectController<E extends IIdentity> extends BaseController<E>
		implements IBaseFilterSelectController<E> {

	@Inject
	private transient IBaseService<E> service;
	@Inject
	private transient BaseRepository<E> repository;
	@Inject
	private ISearch<E> search;
	@Inject
	@PelveRiaEventSearchClearBefore
	private Event<ISearch<E>> eventSearchClearBefore;
	@Inject
	@PelveRiaEventSearchClearAfter
	private Event<ISearch<E>> eventSearchClearAfter;
	@Inject
	@PelveRiaEventSearchBefore
	private Event<ISearch<E>> eventSearchBefore;

	/**
	 * Stays null until fillDataModelList succeeds and is set back to null by clearDataModelList;
	 * getDataModel covers the null case.
	 */
	private LazyDataModelPaginator<E> dataModel;
	/**
	 * Bound to the table's own selection. Row and toggle events instead keep accumulated, which
	 * holds items chosen on every page visited.
	 */
	private List<? super E> selections = new ArrayList<>();
	private List<? super E> accumulated = new ArrayList<>();
	private SelectableDataModel<E> selectableDataModel;
	private ColumnsList columnList;
	/**
	 * Single entity chosen through the lookup; getCodeLookup and getDescriptionLookup derive their
	 * values from it.
	 */
	private E uniqueReturn;
	private String codeLookup;
	private String fieldCodeLookup;
	private String fieldDescriptionLookup;
	/**
	 * Tells "search not run yet" apart from "search returned nothing" for getMessageNoRecordFound;
	 * clearFilter resets it.
	 */
	private boolean calledFillDataModel;

	/***
	 * Initializes the search, creating the filters and columns list
	 */
	@PostConstruct
	private void init() {
		// Filters and columns are attached to the search before the optional initial search, so
		// the first query already sees them.
		search.setLogicFrom(getClass().getSimpleName());
		createFieldSearchs();
		createColumns();
		PelveRiaListController listController = getClass().getAnnotation(PelveRiaListController.class);
		// The initial search runs only when the subclass carries PelveRiaListController with
		// searchAllPosConstruct set.
		if (listController != null && listController.searchAllPosConstruct()) {
			fillDataModelList();
		}
	}

	private void createColumns() {
		columnList = ColumnsList.create(getService().getClassEntity(), getClass());
		search.setColumnsList(columnList);
	}

	private void createFieldSearchs() {
		search.createFields(getClass());
	}

	@Override
	public void addValue(List<E> lista) {
		if (lista == null) {
			return;
		}
		// A null list is ignored; unlike onRowSelect, items already present are added again.
		accumulated.addAll(lista);
	}

	@Override
	public IBaseService<E> getService() {
		return service;
	}

	@Override
	public BaseRepository<E> getRepository() {
		return repository;
	}

	@Override
	public void selectRecnoTable(E entity) {
		// An instance of the entity class is kept as is; any other IIdentity is reloaded from the
		// repository by its id. codeLookup is always taken from the argument, not from the
		// reloaded entity.
		if (classEntity().isAssignableFrom(entity.getClass())) {
			uniqueReturn = entity;
		} else {
			uniqueReturn = getRepository().find(entity.getId());
		}
		codeLookup = entity.getCodeLookup();
	}

	@Override
	public void selectRecnoTable(Long id) {
		E entity;
		// The entity class's PelveRiaEntityGraphSearchList annotation decides how to load: no
		// annotation means a plain find, FETCH uses the named fetch graph, and any other type uses
		// it as a load graph.
		PelveRiaEntityGraphSearchList annotationGraphList = getService().getClassEntity()
				.getAnnotation(PelveRiaEntityGraphSearchList.class);
		if (annotationGraphList == null) {
			entity = getRepository().find(id);
		} else if (EntityGraphType.FETCH.equals(annotationGraphList.type())) {
			entity = getRepository().findWithFetchGraphBy(id, annotationGraphList.name());
		} else {
			entity = getRepository().findWithLoadGraphBy(id, annotationGraphList.name());
		}
		uniqueReturn = entity;
		codeLookup = entity.getCodeLookup();
	}

	@Override
	public void clearSelected() {
		// New lists are assigned rather than the old ones being cleared, so a list obtained
		// earlier from getSelections or getListAccumulated keeps its contents.
		selections = new ArrayList<>();
		accumulated = new ArrayList<>();
	}

	@Override
	public LazyDataModelPaginator<E> getDataModel() {
		if (dataModel == null) {
			// Until a search has run, each call returns a new empty paginator over the current
			// search, and it is not cached.
			return new LazyDataModelPaginator<E>(new ArrayList<E>(), search);
		}
		return dataModel;
	}

	@Override
	public List<E> getListData() {
		return getRepository().searchAllBy(search, classEntity());
	}

	@Override
	public <T extends IIdentity> List<T> getListData(Class<T> classResult) {
		// The repository result is copied into a new ArrayList of the requested result type.
		return new ArrayList<>(getRepository().searchAllBy(search, classResult));
	}

	@Override
	public List<? super E> getSelections() {
		return selections;
	}

	@Override
	public void setSelections(List<? super E> selections) {
		this.selections = selections;
	}

	@Override
	public void onToggleSelect(ToggleSelectEvent event) {
		// Select-all acts only on the items of the paginator's current page: it adds those not yet
		// accumulated, and deselect removes each of them. Nothing happens before a search has
		// created the model.
		if (event.isSelected() && dataModel != null) {
			for (E item : dataModel.getPaginator().getList()) {
				if (!accumulated.contains(item)) {
					accumulated.add(item);
				}
			}
		} else if (dataModel != null) {
			for (E item : dataModel.getPaginator().getList()) {
				accumulated.remove(item);
			}
		}
	}

	@Override
	public void onRowSelect(SelectEvent<E> event) {
		if (!accumulated.contains(event.getObject())) {
			accumulated.add(event.getObject());
		}
	}

	@Override
	public void onRowUnselect(UnselectEvent<E> event) {
		accumulated.remove(event.getObject());
	}

	@Override
	public List<IColumnList> getListColumnDataTable() {
		// Only columns marked visible reach the data table.
		return columnList.stream().filter(IColumnList::isVisible).collect(Collectors.toList());
	}

	@Override
	public Optional<IColumnList> getColumnDataTable(String field) {
		return columnList.stream().filter(c -> c.getField().equals(field)).findAny();
	}

	@Override
	public E getUniqueReturn() {
		return uniqueReturn;
	}

	@Override
	public String getCodeLookup() {
		// With no entity chosen, the code as typed is returned.
		if (uniqueReturn == null) {
			return codeLookup;
		}
		String result;
		// The code comes from the entity's getCodeLookup unless fieldCodeLookup names a property,
		// which is then read by reflection and cast to String.
		if (StringUtils.isNullOrEmpty(fieldCodeLookup)) {
			result = uniqueReturn.getCodeLookup();
		} else {
			result = (String) ReflectionUtils.getValueByName(uniqueReturn, fieldCodeLookup);
		}

		// When NumberUtils.onlyNumber of the stored code equals the entity's code, the stored text
		// is returned as it was entered rather than the entity's value.
		if (NumberUtils.onlyNumber(codeLookup).equals(result)) {
			return codeLookup;
		}
		return result;
	}

	@Override
	public void setCodeLookup(String codigo) {
		this.codeLookup = codigo;
	}

	@Override
	public String getDescriptionLookup() {
		if (uniqueReturn == null) {
			// Returns an empty string, not null, when nothing is chosen.
			return "";
		}
		// Mirrors getCodeLookup: the entity's own description unless fieldDescriptionLookup names
		// a property to read by reflection.
		if (StringUtils.isNullOrEmpty(fieldDescriptionLookup)) {
			return uniqueReturn.getDescriptionLookup();
		}
		return (String) ReflectionUtils.getValueByName(uniqueReturn, fieldDescriptionLookup);
	}

	@Override
	public void setDescriptionLookup(String descricao) {
		// not implemented
	}

	@Override
	public String getFieldCodeLookup() {
		return fieldCodeLookup;
	}

	@Override
	public void setFieldCodeLookup(String fieldCodeLookup) {
		this.fieldCodeLookup = fieldCodeLookup;
	}

	@Override
	public String getFieldDescriptionLookup() {
		return fieldDescriptionLookup;
	}

	@Override
	public void setFieldDescriptionLookup(String fieldDescriptionLookup) {
		this.fieldDescriptionLookup = fieldDescriptionLookup;
	}

	@Override
	public void searchCodeLookup() {
		// The query is skipped when the current entity's getCodeLookup already equals the stored
		// code. On failure the error is shown in the header and uniqueReturn keeps its previous
		// value.
		if (uniqueReturn != null && uniqueReturn.getCodeLookup().equals(codeLookup)) {
			return;
		}
		try {
			uniqueReturn = service.searchCodeLookup(search, fieldCodeLookup, codeLookup);
		} catch (Exception ex) {
			JavaScriptUtils.showMessageHeaderError(ex);
		}
	}

	@Override
	public void searchCodeLookup(String codeLookup) {
		// Same as the no-argument version, but it searches for the argument and leaves the stored
		// codeLookup unchanged.
		if (uniqueReturn != null && uniqueReturn.getCodeLookup().equals(codeLookup)) {
			return;
		}
		try {
			uniqueReturn = service.searchCodeLookup(search, fieldCodeLookup, codeLookup);
		} catch (Exception ex) {
			JavaScriptUtils.showMessageHeaderError(ex);
		}
	}

	@Override
	public void startUniqueReturn(E novoUnicoRetorno) {
		uniqueReturn = novoUnicoRetorno;
		// A null entity clears the code as well; a non-null one keeps whatever codeLookup was
		// already set.
		if (uniqueReturn == null) {
			codeLookup = null;
		}
	}

	@Override
	public String classCssPanelGridFilterResponsive() {
		// Twelve comma-separated grid classes, one per column of the responsive filter panel grid.
		return "ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,"
				+ "ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1,ui-grid-col-1";
	}

	@Override
	public String getWidgetVar() {
		// Each subclass gets a distinct widget variable from its simple class name.
		return getClass().getSimpleName();
	}

	@Override
	public ISearch<E> getSearch() {
		return search;
	}

	@Override
	public void addValueWhereJpa(String id, Map<String, Object> values) {
		search.addParamWhereJpa(id, values);
	}

	/***
	 * Clears the lookup return and its code
	 */
	@Override
	public void clearLookup() {
		uniqueReturn = null;
		codeLookup = null;
	}

	/***
	 * Clears all fields on the filter page.
	 * 
	 * @see ISearch#clearFilter()
	 */
	@Override
	public void clearFilter() {
		// The before event fires while the filters still hold their values, and the after event
		// fires once they are cleared. Dropping the data model and resetting the flag makes the
		// table show the "search not done yet" message again.
		eventSearchClearBefore.fire(search);
		clearDataModelList();
		search.clearFilter();
		eventSearchClearAfter.fire(search);
		calledFillDataModel = false;
	}

	/***
	 * Creates the lazy data model for the current search
	 */
	@Override
	public void fillDataModelList() {
		try {
			// The table is reset and observers may adjust the search before the model is built.
			// The flag is set only if building succeeds; on an exception the previous model stays
			// and the error is shown in the header.
			JsfUtils.resetDataTableList();
			eventSearchBefore.fire(search);
			dataModel = new LazyDataModelPaginator<>(repository, search);
			calledFillDataModel = true;
		} catch (Exception ex) {
			JavaScriptUtils.showMessageHeaderError(ex);
		}
	}

	/***
	 * Clears the search results
	 */
	@Override
	public void clearDataModelList() {
		dataModel = null;
	}

	@Override
	public SelectableDataModel<E> getSelectableDataModel() {
		// Built once from a full search of the entity class and then cached, so later searches or
		// clearFilter do not refresh it.
		if (selectableDataModel == null) {
			selectableDataModel = new SelectableDataModelImpl<E>(getListData());
		}
		return selectableDataModel;
	}

	@Override
	public FieldSearch newSearchField(FieldType fieldType, String field, Object value) {
		return search.newSearchField(fieldType, field, value);
	}

	@Override
	public <T> FieldSearch newSearchField(FieldType fieldType, Attribute<?, T> field, T value) {
		// Only the attribute's name reaches the search; it is typed against the metamodel at
		// compile time.
		return search.newSearchField(fieldType, field.getName(), value);
	}

	@Override
	public List<? super E> getListAccumulated() {
		return accumulated;
	}

	@Override
	public void setListAccumulated(List<E> listAccumulated) {
		// The given list replaces the accumulated reference itself, so later row events modify the
		// caller's list.
		this.accumulated = listAccumulated;
	}

	@Override
	public List<String> getListTabFilter() {
		return getSearch().tabs();
	}

	@Override
	public Map<String, FieldSearch> getFilters() {
		return getSearch().getFilters();
	}

	@Override
	public Optional<FieldSearch> getFieldSearch(String attributeOrId) {
		// Linear scan of the filter map for an entry whose key equals the given attribute or id.
		return getSearch().getFilters().entrySet().stream()
				.filter(es -> es.getKey().equals(attributeOrId))
				.map(Map.Entry::getValue)
				.findAny();
	}

	@Override
	public void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam) {
		getSearch().activeAndAddParamWhereJpa(id, nameParam, valueParam);
	}

	@Override
	public void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter) {
		getSearch().activeAndAddParamsWhereJpa(id, paramsFilter);
	}

	@Override
	public void activeWhereJpa(String id) {
		getSearch().activeWhereJpa(id);
	}

	@Override
	public void deactiveWhereJpa(String id) {
		getSearch().deactiveWhereJpa(id);
	}

	@Override
	public String getMessageNoRecordFound() {
		// Chooses between the bundle messages for a search that ran and found nothing and for one
		// not yet run.
		if (calledFillDataModel) {
			return BundleUtils.messageBundle("message.emptyBecauseNoRecordsWereFoundAfterSearch");
		}
		return BundleUtils.messageBundle("message.emptyBecauseSearchHasNotBeenDoneYet");
	}

}
