/*
 * View-scoped filter-select controller for ValueDynamicEntity. All of its behaviour comes from
 * BaseFilterSelectController.
 */
package br.com.pelveria.faces.dynamic;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.faces.controller.BaseFilterSelectController;

@PelveRiaViewScoped
public class ValueDynamicFilterSelectController extends BaseFilterSelectController<ValueDynamicEntity> {

}
