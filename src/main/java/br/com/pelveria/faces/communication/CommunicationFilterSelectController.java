package br.com.pelveria.faces.communication;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.crud.communication.CommunicationEntity;
import br.com.pelveria.faces.controller.BaseFilterSelectController;

/**
 * Implementação PelveRia para o termo genérico {@link CommunicationEntity}
 */
@PelveRiaViewScoped
public class CommunicationFilterSelectController extends BaseFilterSelectController<CommunicationEntity> {
}
