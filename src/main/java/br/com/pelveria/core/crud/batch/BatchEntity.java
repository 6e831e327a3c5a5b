/*
 * Persists a registered batch process, with a unique code and a display name. Both feed the lookup
 * pair, so selection screens show the code and use the name as the description.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.entity.CrudEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

/**
 * Processo em lote (batch) cadastrado.
 */
@Entity
@Table(name = "PELVERIA_BATCH")
public class BatchEntity extends CrudEntity {

    /**
     * Required, at most 50 characters and unique in the table, so a second batch with the same
     * code fails on insert.
     */
    @NotBlank
    @Size(max = 50)
    @Column(name = "CODE", length = 50, nullable = false, unique = true)
    private String code;

    @NotBlank
    @Size(max = 200)
    @Column(name = "NAME", length = 200, nullable = false)
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getCodeLookup() {
        return code;
    }

    @Override
    public String getDescriptionLookup() {
        return name;
    }

    /**
     * For example, code "FECH" and name "Fechamento" give "FECH - Fechamento".
     */
    @Override
    public String toString() {
        return code + " - " + name;
    }
}
