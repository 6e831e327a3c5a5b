/*
 * Binds the generic CRUD list controller to batch entities, service and repository, and gives the
 * inherited list logic batchData.jsf as the name of its data page.
 */
package br.com.pelveria.faces.batch;

import br.com.pelveria.core.annotation.PelveRiaListController;
import br.com.pelveria.core.crud.batch.BatchEntity;
import br.com.pelveria.core.crud.batch.BatchRepository;
import br.com.pelveria.core.crud.batch.BatchService;
import br.com.pelveria.faces.controller.CrudListController;

/**
 * Classe controler para controlar eventos de {@link BatchEntity}
 */
@PelveRiaListController
public class BatchListController extends CrudListController<BatchEntity, BatchService, BatchRepository> {

	@Override
	public String getPageData() {
		return "batchData.jsf";
	}

}
