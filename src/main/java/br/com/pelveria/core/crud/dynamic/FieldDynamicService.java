package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.service.CrudService;

import javax.enterprise.context.Dependent;

/**
 * Serviço de {@link FieldDynamicEntity}.
 */
@Dependent
public class FieldDynamicService extends CrudService<FieldDynamicEntity, FieldDynamicRepository> {
}
