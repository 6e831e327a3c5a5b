/*
 * Data controller for log entities that gets all its CRUD behaviour from CrudDataController and
 * only supplies the page to return to.
 */
package br.com.pelveria.faces.batch;

import br.com.pelveria.core.annotation.PelveRiaDataController;
import br.com.pelveria.core.crud.batch.LogEntity;
import br.com.pelveria.core.crud.batch.LogRepository;
import br.com.pelveria.core.crud.batch.LogService;
import br.com.pelveria.faces.controller.CrudDataController;

/**
 * Implementação PelveRia para o termo genérico {@link LogEntity}
 */
@PelveRiaDataController
public class LogDataController extends CrudDataController<LogEntity, LogService, LogRepository> {

    @Override
    public String getPageList() {
        // Relative page name, resolved against the current view's path.
        return "logList.jsf";
    }
}
