package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.repository.CrudRepository;

import javax.enterprise.context.ApplicationScoped;

/**
 * Repositório de {@link ValueDynamicEntity}.
 */
@ApplicationScoped
public class ValueDynamicRepository extends CrudRepository<ValueDynamicEntity> {
}
