/*
 * Declares the contract for a listing view, generic over the entity, its service and its
 * repository. It adds to IListFilter's search contract a lazy data model, table and report
 * columns, and report column and group transfer events. Menu actions are invoked either by method
 * name, with checked reflection exceptions, or by Predicate for rendered and disabled checks.
 * Exports to PDF, Excel, CSV, TXT and XML are returned as StreamedContent. The contract also
 * covers saving and restoring the last search, callback parameters, and dynamic actions with an
 * optional confirmation step.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.service.IBaseService;
import br.com.pelveria.core.model.IAcessMenu;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.ItemMenuArch;
import br.com.pelveria.core.model.ItemMenuSelected;
import br.com.pelveria.core.type.FieldType;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import javax.persistence.metamodel.Attribute;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.TransferEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.StreamedContent;

/**
 * Interface para as leituras principais - view com listagem.
 * 
 */
public interface IBaseListController<E extends IIdentity, S extends IBaseService<E>, R extends BaseRepository<E>>
		extends IListFilter<E> {

	/**
	 * Returning S and R rather than the base types lets callers use service- and
	 * repository-specific methods without casting.
	 */
	S getService();

    R getRepository();
	
	String getPageData();
	
	LazyDataModelPaginator<E> getDataModel();
	
	List<IColumnList> getListColumnReport();
	
	void setValueFilter(String field, Object value);

	boolean isDisabledAttributeOrder(Map<String, String> map);

	void onTransferReportColumn(TransferEvent event);

	void onTransferReportGroup(TransferEvent event);

	void onReorderReportGroup();

	List<IColumnList> getListColumnDataTable();

	void onRowSelect(SelectEvent<E> event);

	void onRowUnselect(UnselectEvent<E> event);
	
	List<ItemMenuArch> getMenuActions();
	
	/**
	 * Selections are typed List<IIdentity> rather than List<E>, so any identity type may be stored
	 * in them.
	 */
	List<IIdentity> getSelections();
	
	void setSelections(List<IIdentity> selections);
	
	boolean isExistsActionDynamic();

	/**
	 * The checked reflection exceptions mean callers of the string-based variants must handle a
	 * failed lookup or invocation of the named method.
	 */
	void processMethodMenuAction(String methodAction, E entity)
			throws InvocationTargetException, IllegalAccessException;

	void processMethodMenuAction(String methodAction) throws InvocationTargetException, IllegalAccessException;

	boolean processMethodRenderedEvaluation(String methodAction, E entity) 
			throws InvocationTargetException, IllegalAccessException;
	
	/**
	 * The Predicate variants evaluate against the entity directly and declare no checked
	 * exceptions.
	 */
	boolean processRenderedEvaluation(Predicate<E> predicate, E entity);
	
	boolean processMethodDisabledEvaluation(String methodAction, E entity)
			throws InvocationTargetException, IllegalAccessException;

	boolean processDisabledEvaluation(Predicate<E> predicate, E entity);

	StreamedContent processMethodMenuDownload(String methodAction, E entity)
			throws InvocationTargetException, IllegalAccessException;
	
	void saveLastSearch();
	
	void changePageDataTableEvent(PageEvent event);

	void restoreLastSearch();
	
	StreamedContent exportFormatPdf();

    StreamedContent exportFormatExcel();

    StreamedContent exportFormatCsv();

    StreamedContent exportFormatTxt();

    StreamedContent exportFormatXml();
    
    boolean isDisabledPrint();
    
    boolean isVisiblePrint();
    
    IAcessMenu getAcessMenu();

    Optional<IColumnList> getColumnDataTable(String fieldOuIdReport);

    /**
     * These three repeat IListFilter's signatures and are the same methods in an implementation.
     */
    FieldSearch newSearchField(FieldType type, String attribute, Object value);

    <T> FieldSearch newSearchField(FieldType type, Attribute<?, T> attribute, T value);

	Optional<FieldSearch> getFieldSearch(String attributeOrId);

	void addParam(String key, Object value);

	void removeParam(String key);

	Map<String, Object> getParams();

	void clearFieldOrder();

	boolean isShowOptionReport();

	void removeFilter(String fieldOuIdFilter);

	String getTemplateReport();

	boolean isReportPortrait();

	String getLabelReport();

	void callConsult(Long code);

	void callConsult(E entity);

	String getIdDynamicAction();

	boolean isDisabledInsert();

	boolean isVisibleInsert();

	void processMethodDynamicConfirmation(boolean add, String idParam, String fieldParam, String title,
			String message, IIdentity entity, String method,
			boolean executeAdd);

	ItemMenuSelected getItemMenuSelected();

	void setItemMenuSelected(ItemMenuSelected itemMenuSelected);

	/**
	 * The callActionDynamic overloads take either a Long code or any IIdentity, optionally with an
	 * idParam. The entity type is IIdentity, not E.
	 */
	void callActionDynamic(Long code, String idAction);

	void callActionDynamic(IIdentity e, String idAction);
	
	void callActionDynamic(Long code, String idAction, String idParam);

	void callActionDynamic(IIdentity e, String idAction, String idParam);

	void processMethodDynamic(String methodName, String title, IIdentity entityOrId, String message);

	void processMethodDynamicItemMenuSelected();

	void processMethodDynamic(String methodName, String title, IIdentity entityOrId, String message, boolean parameter);
}
