/*
 * Contract for a page that groups task-list tabs, supplying them in order, the current user's id
 * and the tab to reopen.
 */
package br.com.pelveria.faces.controller;

import java.io.Serializable;
import java.util.Collection;

public interface IBaseCollectionTaskListController extends Serializable {

    Collection<BaseListTaskController<?>> getListTaskAction();

    void addListTaskAction(final BaseListTaskController<?> baseListTaskAction);

    String getIdUser();

    Integer getLastTab();
}
