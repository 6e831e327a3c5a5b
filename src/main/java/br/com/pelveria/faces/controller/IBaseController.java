package br.com.pelveria.faces.controller;

/**
 * Base controller for entity type E, adding dynamic-column operations keyed by page name.
 */
public interface IBaseController<E> extends IBaseJsfController {

	Class<E> classEntity();

	boolean isUsageDynamicColumn();

	void listDynamicColumn(String pageName);

	void insertDynamicColumn(String pageName);

}
