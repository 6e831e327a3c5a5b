/*
 * Base for entity screen controllers that takes the entity class from the first generic argument
 * of the concrete subclass. After construction it records whether that class implements
 * IDynamicColumn. Both dynamic-column actions then either store the return URL, entity simple name
 * and upper-cased table name in the session and redirect to the dynamic field list with the bare
 * page name, or show a warning that the feature is inactive.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.crud.dynamic.IDynamicColumn;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.ReflectionUtils;

import javax.annotation.PostConstruct;
import javax.persistence.Table;

/**
 * Classe base para configuração options view.
 *
 */

public abstract class BaseController<E extends IIdentity> extends BaseJsfController implements IBaseController<E> {

    private transient boolean usageDynamicColumn;

    @PostConstruct
    private void initBaseController() {
        try {
            usageDynamicColumn = IDynamicColumn.class.isAssignableFrom(classEntity());
        } catch (Exception ex) {
            usageDynamicColumn = false;
        }
    }

    @Override
    public boolean isUsageDynamicColumn() {
        return usageDynamicColumn;
    }

    @Override
    public void listDynamicColumn(String pageName) {
        pageName = JsfUtils.getOnlyNamePage(pageName);
        if (usageDynamicColumn) {
            configSessioDynamics();
            JsfUtils.redirect("../dynamic/fieldDynamicList.jsf?pageName=" + pageName);
        } else {
            JavaScriptUtils.showMessageBodyWarningNoRedirect("Feature Coluna Dinâmica", "Não está ATIVA para essa APLICAÇÃO/FUNCIONALIDADE!");
        }
    }

    @Override
    public void insertDynamicColumn(String pageName) {
        pageName = JsfUtils.getOnlyNamePage(pageName);
        if (usageDynamicColumn) {
            configSessioDynamics();
            // The insert=S parameter is the only difference from listDynamicColumn.
            JsfUtils.redirect("../dynamic/fieldDynamicList.jsf?pageName=" + pageName + "&insert=S");
        } else {
            JavaScriptUtils.showMessageBodyWarningNoRedirect("Feature Coluna Dinâmica", "Não está ATIVA para essa APLICAÇÃO/FUNCIONALIDADE!");
        }
    }

    @Override
    public Class<E> classEntity() {
        return ReflectionUtils.getGenericClass(getClass(), 0);
    }

    private void configSessioDynamics() {
        JsfUtils.setAttributeSession("pelveria.dynamic.redirect", JsfUtils.getUrl());
        String nameEntity = classEntity().getSimpleName();
        JsfUtils.setAttributeSession("pelveria.dynamic.classEntity", nameEntity);
        // The name comes from the entity's @Table annotation and is upper-cased, so a table named
        // batch is stored as BATCH.
        String nameTable = classEntity().getAnnotation(Table.class).name().toUpperCase();
        JsfUtils.setAttributeSession("pelveria.dynamic.nameTable", nameTable);
    }

}
