package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.repository.CrudRepository;

import javax.enterprise.context.ApplicationScoped;

/**
 * Repositório de {@link LogEntity}.
 */
@ApplicationScoped
public class LogRepository extends CrudRepository<LogEntity> {
}
