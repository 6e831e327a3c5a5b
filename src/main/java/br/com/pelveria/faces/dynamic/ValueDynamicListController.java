/*
 * View-scoped list controller for ValueDynamicEntity records. Its edit page is
 * "valueDynamicData.jsf", passed with no parameters, and all other listing behaviour is inherited
 * from CrudListController.
 */
package br.com.pelveria.faces.dynamic;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.core.crud.dynamic.ValueDynamicRepository;
import br.com.pelveria.core.crud.dynamic.ValueDynamicService;
import br.com.pelveria.faces.controller.CrudListController;

@PelveRiaViewScoped
public class ValueDynamicListController
    extends CrudListController<ValueDynamicEntity, ValueDynamicService, ValueDynamicRepository> {

    @Override
    public String getPageData() {
        return "valueDynamicData.jsf";
    }

}
