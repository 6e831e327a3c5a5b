/*
 * Holds the task-list tab controllers registered with a page and returns them sorted by tab
 * number. It also gives the current user's id and the tab number last saved in the session.
 * BaseListTaskController writes that session key before each task action, which is how the page
 * can reopen the tab the user was working in.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.model.UserInformation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public abstract class BaseCollectionTaskListController implements IBaseCollectionTaskListController {

    private final List<BaseListTaskController<?>> listTaskAction = new ArrayList<>();

    @Override
    public Collection<BaseListTaskController<?>> getListTaskAction() {
        // Sorts a fresh list on every call, so the order in which tabs were added does not matter.
        return listTaskAction.stream().sorted(Comparator.comparingInt(IBaseListTaskController::getOrderTab)).collect(Collectors.toList());
    }

    @Override
    public void addListTaskAction(final BaseListTaskController<?> baseListTaskAction) {
        this.listTaskAction.add(baseListTaskAction);
    }

    @Override
    public String getIdUser() {
        return UserInformation.getInstance().get().getId().toString();
    }

    @Override
    public Integer getLastTab() {
        final Integer tab = (Integer) JsfUtils.getAttributeSession("session.task.tab");
        // A missing or zero value falls back to tab 1.
        if (tab == null || tab == 0) {
            return 1;
        }
        return tab;
    }

}
