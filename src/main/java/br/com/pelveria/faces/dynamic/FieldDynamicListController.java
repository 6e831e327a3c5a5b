/*
 * Lists FieldDynamicEntity records, optionally scoped to one page. On creation it reads the
 * "pageName" and "insert" request parameters. A value of "S" for "insert" opens the insert flow at
 * once. A non-blank page name fixes the "page" search filter to that value, hides and disables it,
 * and hides the "page" column. getPageData passes the page name on to the edit form.
 */
package br.com.pelveria.faces.dynamic;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.core.crud.dynamic.FieldDynamicRepository;
import br.com.pelveria.core.crud.dynamic.FieldDynamicService;
import br.com.pelveria.faces.controller.CrudListController;
import br.com.pelveria.faces.util.JsfUtils;

import javax.annotation.PostConstruct;

@PelveRiaViewScoped
public class FieldDynamicListController
    extends CrudListController<FieldDynamicEntity, FieldDynamicService, FieldDynamicRepository> {

    private String pageName;

    @PostConstruct
    private void init() {
        pageName = JsfUtils.getParameterRequest("pageName", "");
        boolean insert = JsfUtils.getParameterRequest("insert", "N").equals("S");
        if (insert) {
            callInsert();
        }
        if (!pageName.isBlank()) {
            getFieldSearch("page").ifPresent(fs -> fs.hide().disabled().value(pageName));
            getColumnDataTable("page").ifPresent(c -> c.hide());
        }
    }

    @Override
    public String getPageData() {
        // With a blank pageName this yields "fieldDynamicData.jsf?pageName=", which the data
        // controller treats as no page.
        return "fieldDynamicData.jsf?pageName=" + pageName;
    }

}
