/*
 * Dependent-scoped detail holder for FieldDynamicEntity that adds nothing to the inherited
 * CrudDataDetail behaviour.
 */
package br.com.pelveria.faces.dynamic;

import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.faces.controller.CrudDataDetail;

import javax.enterprise.context.Dependent;

@Dependent
public class FieldDynamicDataDetail extends CrudDataDetail<FieldDynamicEntity> {

}
