package br.com.pelveria.faces.batch;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.batch.LogEntity;
import br.com.pelveria.faces.controller.BaseFilterSelectController;

/**
 * Implementação PelveRia para o termo genérico {@link LogEntity}
 */
@PelveRiaViewScoped
public class LogFilterSelectController extends BaseFilterSelectController<LogEntity> {
}
