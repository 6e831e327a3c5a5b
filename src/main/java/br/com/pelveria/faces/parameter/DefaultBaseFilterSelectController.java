package br.com.pelveria.faces.parameter;

import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.faces.controller.BaseFilterSelectController;

/**
 * Marca de "sem seleção de entidade" em {@link PelveRiaParametersViewConfig.ViewConfig}.
 */
public abstract class DefaultBaseFilterSelectController extends BaseFilterSelectController<IIdentity> {
}
