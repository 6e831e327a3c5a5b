package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.crud.repository.CrudRepository;

import javax.enterprise.context.ApplicationScoped;

/**
 * Repositório de {@link ParameterEntity}.
 */
@ApplicationScoped
public class ParameterRepository extends CrudRepository<ParameterEntity> {
}
