package br.com.pelveria.faces.controller;

/**
 * Base controller for entity type E, adding dynamic-column operations keyed by table name.
 */
public interface IBaseController<E> extends IBaseJsfController {

	Class<E> classEntity();

	boolean isUsageDynamicColumn();

	void listDynamicColumn(String tableName);

	void insertDynamicColumn(String tableName);

}
