/*
 * Declares the contract for a selection controller over entities of type E, built on the search
 * contract of IListFilter. It exposes the service, repository and ISearch behind a
 * LazyDataModelPaginator, keeps current and accumulated selections, and takes row select, unselect
 * and toggle events from the PrimeFaces table. Lookup state is a code and a description, each with
 * a configurable field name, plus searchCodeLookup, clearLookup and a unique-return entity. Extra
 * JPQL where clauses can be added, activated and deactivated on top of the search filters.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.FieldType;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.metamodel.Attribute;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleSelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.SelectableDataModel;

@SuppressWarnings("java:S112")
public interface IBaseFilterSelectController<E extends IIdentity> extends IListFilter<E> {

	/** Válido para seleção múltipla
	 * */
	void addValue(List<E> values);

	IBaseService<E> getService();

    BaseRepository<E> getRepository();

	ISearch<E> getSearch();

	/**
	 * The two overloads select a row either by the entity itself or by its Long id.
	 */
	void selectRecnoTable(E value);

	void selectRecnoTable(Long id);

	void clearSelected();

	LazyDataModelPaginator<E> getDataModel();

	List<E> getListData();

	<T extends IIdentity> List<T> getListData(Class<T> classResult);

	/**
	 * Because selections are typed List<? super E>, elements read back are known only as Object,
	 * and the setter accepts lists of E or of any supertype. setListAccumulated, by contrast,
	 * takes only List<E>.
	 */
	List<? super E> getSelections();

	void setSelections(List<? super E> selections);

	List<? super E> getListAccumulated();

	void setListAccumulated(List<E> listAccumulated);

	/**Método utilizado pelo component*/
	void onToggleSelect(ToggleSelectEvent event);

	/**Método utilizado pelo component*/
	void onRowSelect(SelectEvent<E> event);

	/**Método utilizado pelo component*/
	void onRowUnselect(UnselectEvent<E> event);

	List<IColumnList> getListColumnDataTable();

	String getCodeLookup();

	void setCodeLookup(String codeLookup);

	String getDescriptionLookup();

	void setDescriptionLookup(String descriptionLookup);

	void startUniqueReturn(E entity);

	String getWidgetVar();

	String getFieldCodeLookup();

	void setFieldCodeLookup(String fieldCodeLookup);

	String getFieldDescriptionLookup();

	void setFieldDescriptionLookup(String fieldDescLookup);

	void searchCodeLookup();

	void searchCodeLookup(String codeLookup);

	E getUniqueReturn();

	String classCssPanelGridFilterResponsive();

	void addValueWhereJpa(String jpql, Map<String, Object> params);

	void clearLookup();

    void clearDataModelList();

    SelectableDataModel<E> getSelectableDataModel();

	/**
	 * newSearchField, getFieldSearch, getColumnDataTable and the four where-JPA methods repeat
	 * IListFilter's signatures. Being override-equivalent, each is a single method in an
	 * implementation.
	 */
	FieldSearch newSearchField(FieldType type, String attr, Object value);

	<T> FieldSearch newSearchField(FieldType type, Attribute<?, T> attr, T value);

	Optional<FieldSearch> getFieldSearch(String fieldOuIdLookup);

	Optional<IColumnList> getColumnDataTable(String fieldOuIdLookup);

	void activeAndAddParamWhereJpa(String jpql, String attr, Object value);

	void activeAndAddParamsWhereJpa(String jpql, Map<String, Object> params);

	void activeWhereJpa(String jpql);

	void deactiveWhereJpa(String jpql);
}
