/*
 * Backs the edit form for FieldDynamicEntity records. When the form opens in insert state, it
 * fills the new entity's page from the "pageName" request parameter and its entity and table names
 * from session attributes, then zeroes every layout position. getPageList returns a one-shot
 * redirect target stored in the session, and falls back to the field list page when there is none.
 */
package br.com.pelveria.faces.dynamic;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.core.crud.dynamic.FieldDynamicRepository;
import br.com.pelveria.core.crud.dynamic.FieldDynamicService;
import br.com.pelveria.faces.controller.CrudDataController;
import br.com.pelveria.faces.util.JsfUtils;

import javax.annotation.PostConstruct;

@PelveRiaViewScoped
public class FieldDynamicDataController
    extends CrudDataController<FieldDynamicEntity, FieldDynamicService, FieldDynamicRepository> {

    private String pageName;
    private String nameEntity;
    private String nameTable;

    /**
     * Runs after injection, so the inherited state and entity are available. Records opened in any
     * state other than insert are left untouched.
     */
    @PostConstruct
    private void init() {
        if (isStateInsert()) {
            pageName = JsfUtils.getParameterRequest("pageName", "");
            // A blank page name means no page was passed, so the entity's page is not overwritten.
            if (!pageName.isBlank()) {
                this.getEntity().setPage(pageName);
            }
            nameEntity = (String) JsfUtils.getAttributeSession("pelveria.dynamic.classEntity");
            if (nameEntity != null && !nameEntity.isBlank()) {
                this.getEntity().setNameEntity(nameEntity);
            }
            nameTable = (String) JsfUtils.getAttributeSession("pelveria.dynamic.nameTable");
            if (nameTable != null && !nameTable.isBlank()) {
                this.getEntity().setNameTable(nameTable);
            }
            // The form, search and datatable row, column and span positions of a new field all
            // start at 0.
            this.getEntity().setRow(0);
            this.getEntity().setColumn(0);
            this.getEntity().setRowSearch(0);
            this.getEntity().setColumnSearch(0);
            this.getEntity().setSpanSearch(0);
            this.getEntity().setColumnDatatable(0);
        }
    }

    @Override
    public String getPageList() {
        Object pageRedirect = JsfUtils.getAttributeSession("pelveria.dynamic.redirect");
        // The attribute is removed before returning, so the redirect applies once and later calls
        // fall back to the list page.
        JsfUtils.removeAttributeSession("pelveria.dynamic.redirect");
        if (pageRedirect != null) {
            return pageRedirect.toString();
        } else {
            return "fieldDynamicList.jsf";
        }
    }
    
}
