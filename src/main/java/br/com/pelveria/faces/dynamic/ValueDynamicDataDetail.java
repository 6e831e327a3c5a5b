/*
 * Dependent-scoped detail holder for ValueDynamicEntity that adds nothing to the inherited
 * CrudDataDetail behaviour.
 */
package br.com.pelveria.faces.dynamic;

import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class ValueDynamicDataDetail extends CrudDataDetail<ValueDynamicEntity> {

}
