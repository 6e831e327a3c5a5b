package br.com.pelveria.faces.batch;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.batch.ExecutionEntity;
import br.com.pelveria.faces.controller.BaseFilterSelectController;

/**
 * Implementação PelveRia para o termo genérico {@link ExecutionEntity}
 */
@PelveRiaViewScoped
public class ExecutionFilterSelectController extends BaseFilterSelectController<ExecutionEntity> {
}
