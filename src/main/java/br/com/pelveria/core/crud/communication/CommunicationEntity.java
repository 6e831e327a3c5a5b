/*
 * Persists a message sent to a user, with its text, sending and reading times, expiry, archive
 * flag and attachments. It can be rebuilt from the session-side Message by copying its id and
 * descriptive fields. Removing a communication also removes its attachments through the cascade.
 * The setters allow only the reading time, others and the filed flag to change after construction.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.crud.entity.CrudEntity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Comunicação (mensagem) enviada a um usuário: to é o id do destinatário; type e code dizem a
 * origem; others guarda o IP da leitura.
 */
@Entity
@Table(name = "PELVERIA_COMMUNICATION")
public class CommunicationEntity extends CrudEntity {

    /**
     * Recipient user id. Required.
     */
    @NotNull
    @Column(name = "RECIPIENT", nullable = false)
    private Long to;

    @Column(name = "TYPE_COMMUNICATION")
    private Integer type;

    @Column(name = "CODE")
    private Long code;

    @NotBlank
    @Size(max = 4000)
    @Column(name = "TEXT_COMMUNICATION", length = 4000, nullable = false)
    private String text;

    @Column(name = "SENDING")
    private LocalDateTime sending;

    @Column(name = "READING")
    private LocalDateTime reading;

    @Column(name = "OTHERS", length = 200)
    private String others;

    @Column(name = "EXPIRATION")
    private LocalDate expiration;

    /**
     * Starts false, so a new communication is not filed. The column is not nullable.
     */
    @Column(name = "FILED", nullable = false)
    private Boolean filed = false;

    /**
     * Starts true. The column is not nullable.
     */
    @Column(name = "ALLOWS_EXCLUSION", nullable = false)
    private Boolean allowsExclusion = true;

    /**
     * The REMOVE cascade deletes the attachments together with the communication. Attachments are
     * not persisted through this list.
     */
    @OneToMany(mappedBy = "communication", cascade = CascadeType.REMOVE)
    private List<CommunicationAttachEntity> attachs = new ArrayList<>();

    public CommunicationEntity() {
    }

    /**
     * A comunicação da mensagem do contexto da sessão (mesmo id).
     */
    public CommunicationEntity(Message message) {
        // Only six fields come from the message. The others keep their initial values: to, others
        // and expiration stay null, filed stays false and allowsExclusion stays true.
        setId(message.getId());
        this.type = message.getType();
        this.code = message.getCode();
        this.text = message.getText();
        this.sending = message.getSending();
        this.reading = message.getReading();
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

    public void setReading(LocalDateTime reading) {
        this.reading = reading;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public LocalDate getExpiration() {
        return expiration;
    }

    public void setFiled(Boolean filed) {
        this.filed = filed;
    }

    public Boolean getAllowsExclusion() {
        return allowsExclusion;
    }

    @Override
    public String getDescriptionLookup() {
        return text;
    }
}
