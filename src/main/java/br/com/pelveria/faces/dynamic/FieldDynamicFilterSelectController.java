/*
 * View-scoped filter-select controller for FieldDynamicEntity. All of its behaviour comes from
 * BaseFilterSelectController.
 */
package br.com.pelveria.faces.dynamic;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.faces.controller.BaseFilterSelectController;

@PelveRiaViewScoped
public class FieldDynamicFilterSelectController extends BaseFilterSelectController<FieldDynamicEntity> {

}
