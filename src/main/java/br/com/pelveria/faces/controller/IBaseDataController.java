/*
 * Contract for data-page controllers that exposes the service, the repository, the current entity
 * and the selections, along with master/detail blocking and visibility flags and the return
 * button. Menu actions are invoked by method name, and one variant returns a StreamedContent for
 * download. Rendered and disabled evaluations each take a predicate together with the entity.
 * Implementations are Serializable.
 */
package br.com.pelveria.faces.controller;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.function.Predicate;

import org.primefaces.model.StreamedContent;

public interface IBaseDataController<E, S, R> extends IBaseController<E>, Serializable {

	S getService();

	R getRepository();

	E getEntity();

	String getPageList();

	boolean isBlockedMaster();

	void setBlockedMaster(boolean value);

	boolean isBlockedDetail();

	void setBlockedDetail(boolean value);

	boolean isVisibleMaster();

	boolean isVisibleDetail();

	boolean processRenderedEvaluation(Predicate<E> predicate, E entity);

	/**
	 * Methods are found by name, so the reflection failures InvocationTargetException and
	 * IllegalAccessException are declared.
	 */
	void processaMetodoActionMenuArch(String methodName) throws InvocationTargetException, IllegalAccessException;

	void processaMetodoActionMenuArch(String methodName, E entity) throws InvocationTargetException, IllegalAccessException;

	boolean processDisabledEvaluation(Predicate<E> predicate, E entity);

	StreamedContent processMethodMenuDownload(String methodName, E entity) throws InvocationTargetException, IllegalAccessException;

	List<E> getSelections();

	void setSelections(List<E> value);

	void consultEnviroment(E entity);

	void viewDiagram();

	String getLabelButtonReturn();

	boolean isFiredReturn();

	void processButtonReturn();

}
