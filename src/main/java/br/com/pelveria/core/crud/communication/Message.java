/*
 * Immutable snapshot of a communication kept in the session. The constructor copies the id, type,
 * code, text and the sending and reading times, so later setter calls on the entity do not reach
 * it.
 */
package br.com.pelveria.core.crud.communication;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Mensagem do contexto da sessão, lida de uma comunicação do usuário.
 */
public class Message implements Serializable {

    /**
     * All fields are final and set once. A fresh view needs a new Message built from a reloaded
     * entity, for example after the reading time is saved.
     */
    private final Long id;
    private final Integer type;
    private final Long code;
    private final String text;
    private final LocalDateTime sending;
    private final LocalDateTime reading;

    public Message(CommunicationEntity entity) {
        this.id = entity.getId();
        this.type = entity.getType();
        this.code = entity.getCode();
        this.text = entity.getText();
        this.sending = entity.getSending();
        this.reading = entity.getReading();
    }

    public Long getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public Long getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public LocalDateTime getSending() {
        return sending;
    }

    public LocalDateTime getReading() {
        return reading;
    }
}
