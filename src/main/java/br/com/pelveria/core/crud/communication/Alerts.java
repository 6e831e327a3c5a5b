package br.com.pelveria.core.crud.communication;

import java.io.Serializable;
import java.util.List;

/**
 * Alertas da sessão: as mensagens ainda não lidas.
 */
public class Alerts implements Serializable {

    private final List<Message> list;

    public Alerts(List<Message> list) {
        this.list = list;
    }

    public List<Message> getList() {
        return list;
    }
}
