/*
 * Holds a file attached to a communication: its name and its bytes. The two-argument constructor
 * builds list entries without the binary content, and the full attachment is loaded separately
 * when its bytes are needed.
 */
package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.crud.entity.CrudEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Anexo de uma comunicação: nome do arquivo e conteúdo binário.
 */
@Entity
@Table(name = "PELVERIA_COMMUNICATION_ATTACH")
public class CommunicationAttachEntity extends CrudEntity {

    /**
     * Lazy, so the communication is not fetched until this field is accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    @JoinColumn(name = "COMMUNICATION_ID", nullable = false)
    private CommunicationEntity communication;

    @Column(name = "FILE_NAME", length = 200, nullable = false)
    private String fileName;

    @Lob
    @Column(name = "BINARY_CONTENT")
    private byte[] binary;

    /**
     * No-argument constructor required by JPA.
     */
    public CommunicationAttachEntity() {
    }

    /**
     * Anexo sem o conteúdo, para a lista de anexos.
     */
    public CommunicationAttachEntity(Long id, String fileName) {
        // binary and communication stay null, so this instance serves only for display.
        setId(id);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getBinary() {
        return binary;
    }
}
