/*
 * Carries list-to-detail navigation state across requests by storing each value in the HTTP
 * session. The keys are built from the entity class's simple name, so a list page and a data page
 * for the same entity share the state while different entities do not collide. An instance holds
 * only key strings, and every getter reads the session at call time. Separate instances built for
 * the same class therefore see and overwrite the same values.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.PelveRiaDynamicShowDataController;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.faces.util.JsfUtils;

import java.io.Serializable;

/**
 * Each field is a session attribute key, not the value itself.
 */
public class TransferListToData<E extends IIdentity> implements Serializable {
    private final String actionCrud;
    private final String idEntity;
    private final String idDynamic;
    private final String labelMenuDynamic;
    private final String annotationDynamic;
    private final String entity;
    private final String idTask;

    public TransferListToData(Class<E> clazzEntity) {
        // For an entity class named Foo this gives the key "session.listToData.actionCrud.Foo".
        // Only the simple name is used, so two entity classes with the same simple name in
        // different packages share all seven keys.
        actionCrud = "session.listToData.actionCrud." + clazzEntity.getSimpleName();
        idEntity = "session.listToData.idEntity." + clazzEntity.getSimpleName();
        idDynamic = "session.listToData.idDynamic." + clazzEntity.getSimpleName();
        labelMenuDynamic = "session.listToData.labelMenuDynamic." + clazzEntity.getSimpleName();
        annotationDynamic = "session.listToData.annotationDynamic." + clazzEntity.getSimpleName();
        entity = "session.listToData.entity." + clazzEntity.getSimpleName();
        idTask = "session.listToData.idTask." + clazzEntity.getSimpleName();
    }

    public ActionCrudType getActionCrud() {
        return (ActionCrudType) JsfUtils.getAttributeSession(actionCrud);
    }

    public void setActionCrud(ActionCrudType actionCrud) {
        JsfUtils.setAttributeSession(this.actionCrud, actionCrud);
    }

    public Long getIdEntity() {
        return (Long) JsfUtils.getAttributeSession(idEntity);
    }

    public void setIdEntity(Long id) {
        JsfUtils.setAttributeSession(idEntity, id);
    }

    public String getIdDynamic() {
        return (String) JsfUtils.getAttributeSession(idDynamic);
    }

    public void setIdDynamic(String idDynamic) {
        JsfUtils.setAttributeSession(this.idDynamic, idDynamic);
    }

    public String getLabelMenuDynamic() {
        return (String) JsfUtils.getAttributeSession(labelMenuDynamic);
    }

    public void setLabelMenuDynamic(String labelMenuDynamic) {
        JsfUtils.setAttributeSession(this.labelMenuDynamic, labelMenuDynamic);
    }

    public PelveRiaDynamicShowDataController getAnnotationDynamic() {
        return (PelveRiaDynamicShowDataController) JsfUtils.getAttributeSession(annotationDynamic);
    }

    public void setAnnotationDynamic(PelveRiaDynamicShowDataController annotationDynamic) {
        JsfUtils.setAttributeSession(this.annotationDynamic, annotationDynamic);
    }

    /**
     * The cast to E is unchecked, so a wrong type stored under this key only fails where the
     * caller uses the result.
     */
    public E getEntity() {
        return (E) JsfUtils.getAttributeSession(entity);
    }

    public void setEntity(E entity) {
        JsfUtils.setAttributeSession(this.entity, entity);
    }

    public String getIdTask() {
        return (String) JsfUtils.getAttributeSession(idTask);
    }

    public void setIdTask(String idTask) {
        JsfUtils.setAttributeSession(this.idTask, idTask);
    }

    /**
     * Removes all seven keys for this entity. Until this is called, the stored values stay in the
     * session and are returned by the next getter call for the same entity class.
     */
    public void clear() {
        JsfUtils.removeAttributeSession(actionCrud);
        JsfUtils.removeAttributeSession(idEntity);
        JsfUtils.removeAttributeSession(idDynamic);
        JsfUtils.removeAttributeSession(labelMenuDynamic);
        JsfUtils.removeAttributeSession(annotationDynamic);
        JsfUtils.removeAttributeSession(entity);
        JsfUtils.removeAttributeSession(idTask);
    }
}
