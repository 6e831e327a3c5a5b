/*
 * View-scoped edit controller for ValueDynamicEntity records. Its list page is
 * "valueDynamicList.jsf", and all other CRUD behaviour is inherited from CrudDataController.
 */
package br.com.pelveria.faces.dynamic;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.core.crud.dynamic.ValueDynamicRepository;
import br.com.pelveria.core.crud.dynamic.ValueDynamicService;
import br.com.pelveria.faces.controller.CrudDataController;

@PelveRiaViewScoped
public class ValueDynamicDataController
    extends CrudDataController<ValueDynamicEntity, ValueDynamicService, ValueDynamicRepository> {

    @Override
    public String getPageList() {
        return "valueDynamicList.jsf";
    }

}
