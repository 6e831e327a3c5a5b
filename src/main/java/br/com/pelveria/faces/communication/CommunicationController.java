/*
 * Session-scoped bean that exposes to views the alert and message contexts of the instance
 * returned by CommunicationService.getInstance(). Each getter asks the service again, so the bean
 * keeps no state of its own.
 */
package br.com.pelveria.faces.communication;

import br.com.pelveria.core.annotation.PelveRiaSessionScoped;
import br.com.pelveria.core.crud.communication.Alerts;
import br.com.pelveria.core.crud.communication.CommunicationService;
import br.com.pelveria.core.crud.communication.Messages;

import java.io.Serializable;

/**
 * Controller para o contexto de comunicação dentro da sessão.
 */
@PelveRiaSessionScoped
public class CommunicationController implements Serializable {
    public Alerts getAlerts(){
        return CommunicationService.getInstance().getAlertsContext();
    }

    public Messages getMessages(){
        return CommunicationService.getInstance().getMensagensContext();
    }
}
