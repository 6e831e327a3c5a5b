/*
 * Contract for CRUD data-page controllers. It adds per-action environment setup for insert, clone,
 * change, delete and dynamic actions, save operations, state queries, button labels and
 * visibility, and dynamic actions with optional confirmation and generated command links. It also
 * sets validation configuration. By default the page redirects after save and the entity is not
 * reloaded, a success message is shown, bean validation uses the Default group and no extra
 * validations run.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.core.crud.validation.BaseValidation;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.model.type.ActionCrudType;

import java.util.Collections;
import java.util.List;

import javax.validation.groups.Default;

import org.primefaces.component.commandlink.CommandLink;

public interface ICrudDataController<E extends ICrudEntity, S, R> extends IBaseDataController<E, S, R> {

    void startEnviroment();

    void saveInsert();

    void saveClone();

    E saveChange();

    E saveDynamic();

    void saveDelete();

    ActionCrudType getActionCrud();

    String getLabelAction();

    String getLabelButtonSave();

    String getLabelButtonCancel();

    boolean isShowButtonCancel();

    boolean isShowButtonReturn();

    boolean isShowButtonSave();

    boolean isShowButtonDelete();

    void callEndTask();

    void callDontEndTask();

    void callSave();

    void callMethodDynamic();

    /**
     * GenerateCommandLink's EL expression calls this overload with the configured method name.
     */
    void callMethodDynamic(String nameMethodDynamic);

    String getTitleSuccess();

    String getDescriptionSuccess();

    void callMethodDynamic(CrudDataDetail<E> dataDetail);

    void processButtonCancel();

    default boolean isReloadEntity() {
        // Reload is always the opposite of redirect, so overriding isRedirectPageAfterButtonSave
        // to return false makes this return true.
        return !isRedirectPageAfterButtonSave();
    }

    default boolean isRedirectPageAfterButtonSave() {
        return true;
    }

    default boolean isShowMessageSuccess() {
        return true;
    }

    boolean isStateInsert();

    boolean isStateClone();

    boolean isStateChange();

    boolean isStateConsult();

    boolean isStateDelete();

    boolean isStateDynamic();

    CommandLink getCommandLinkDynamicAction();

    void setCommandLinkDynamicAction(CommandLink commandLinkDynamicAction);

    CommandLink getCommandLinkDynamicDontSaveTaskAction();

    void setIconDynamicAction(String iconDynamicAction);

    String getIconDynamicAction();

    void setCommandLinkDynamicDontSaveTaskAction(CommandLink commandLinkDynamicDontSaveTaskAction);

    void insertEnviroment();

    void cloneEnviroment(E entity);

    void changeEnviroment(E entity);

    void deleteEnviroment(E entity);

    void dynamicEnviroment(E entity);

    String getIdDynamicAction();

    String getMethodDynamic();

    boolean isConfirmationDynamic();

    String getHeaderConfirmationDynamic();

    String getMessageConfirmationDynamic();

    void blockedMaster();

    void blockedDetail();

    void blockedMasterDetail();

    void processMethodDynamicDataDetail(CrudDataDetail<E> dataDetail, String idDynamic, E entity);

    default List<Class<?>> groupsBeanValidation() {
        // List.of gives an unmodifiable list, so an override must return its own list to add
        // groups.
        return List.of(Default.class);
    }

    default List<Class<? extends BaseValidation<E>>> validations() {
        // The empty list is unmodifiable; an override supplies the validation classes.
        return Collections.emptyList();
    }

    boolean isFiredCancel();

    boolean isFiredSave();

    boolean isFiredDynamic();

    List<FieldDynamicEntity> listFieldDynamics(int row);

    List<Integer> getRowsDynamics();

    void reloadEntity();

    void updateVersionRegistry();

}
