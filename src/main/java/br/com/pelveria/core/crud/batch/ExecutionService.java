package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.service.CrudService;

import javax.enterprise.context.Dependent;

/**
 * Serviço de {@link ExecutionEntity}.
 */
@Dependent
public class ExecutionService extends CrudService<ExecutionEntity, ExecutionRepository> {
}
