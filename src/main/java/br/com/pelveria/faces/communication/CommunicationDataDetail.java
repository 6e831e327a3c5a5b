/*
 * Binds CrudDataDetail to CommunicationEntity without adding any members.
 */
package br.com.pelveria.faces.communication;

import br.com.pelveria.core.crud.communication.CommunicationEntity;
import br.com.pelveria.faces.controller.CrudDataDetail;

public class CommunicationDataDetail extends CrudDataDetail<CommunicationEntity> {
}
