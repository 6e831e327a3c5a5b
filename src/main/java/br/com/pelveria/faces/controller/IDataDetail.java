/*
 * Declares the detail-table contract: getting and setting the column list, building a menu from a
 * reflected Field, and handling data-table page changes.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.model.IColumnList;

import java.lang.reflect.Field;
import java.util.List;

import org.primefaces.event.data.PageEvent;

public interface IDataDetail  {
	
	List<IColumnList> getListColumnDataTable();
	
	void setListColumnDataTable(ColumnsList listColumnDataTable);

	void createMenu(Field f);

	void changePageDataTableEvent(PageEvent event);
}
