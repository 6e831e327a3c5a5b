package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.service.CrudService;

import javax.enterprise.context.Dependent;

/**
 * Serviço de {@link BatchEntity}.
 */
@Dependent
public class BatchService extends CrudService<BatchEntity, BatchRepository> {
}
