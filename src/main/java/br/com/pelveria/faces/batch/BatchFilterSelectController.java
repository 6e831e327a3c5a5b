package br.com.pelveria.faces.batch;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.batch.BatchEntity;
import br.com.pelveria.faces.controller.BaseFilterSelectController;

/**
 * Implementação do PelveRia para termo genérico {@link BatchEntity}.
 */
@PelveRiaViewScoped
public class BatchFilterSelectController extends BaseFilterSelectController<BatchEntity> {
}
