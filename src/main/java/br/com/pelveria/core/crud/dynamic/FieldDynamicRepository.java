package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.repository.CrudRepository;

import javax.enterprise.context.ApplicationScoped;

/**
 * Repositório de {@link FieldDynamicEntity}.
 */
@ApplicationScoped
public class FieldDynamicRepository extends CrudRepository<FieldDynamicEntity> {
}
