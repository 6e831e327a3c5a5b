package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.service.CrudService;

import javax.enterprise.context.Dependent;

/**
 * Serviço de {@link LogEntity}.
 */
@Dependent
public class LogService extends CrudService<LogEntity, LogRepository> {
}
