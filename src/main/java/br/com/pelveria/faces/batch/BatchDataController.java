/*
 * Binds the generic CRUD data controller to batch entities, service and repository, and gives the
 * inherited data logic batchList.jsf as the name of its list page.
 */
package br.com.pelveria.faces.batch;

import br.com.pelveria.core.annotation.PelveRiaDataController;
import br.com.pelveria.core.crud.batch.BatchEntity;
import br.com.pelveria.core.crud.batch.BatchRepository;
import br.com.pelveria.core.crud.batch.BatchService;
import br.com.pelveria.faces.controller.CrudDataController;

/**
 * Classe controler para controlar eventos de {@link BatchEntity}
 */
@PelveRiaDataController
public class BatchDataController extends CrudDataController<BatchEntity, BatchService, BatchRepository> {

	@Override
	public String getPageList() {
		return "batchList.jsf";
	}

}
