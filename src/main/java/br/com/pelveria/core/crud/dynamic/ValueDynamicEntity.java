/*
 * Stores the value of one dynamic field for one record: the field definition, the record's id, a
 * text value of up to 4000 characters and optional binary content. The record is referred to only
 * by its numeric id, with no mapped relation to its entity.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.entity.CrudEntity;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * Valor de um campo dinâmico para um registro (entityId) da entidade do campo.
 */
@Entity
@Table(name = "PELVERIA_VALUE_DYNAMIC")
public class ValueDynamicEntity extends CrudEntity {

    /**
     * Required. Many values can share one field definition.
     */
    @NotNull
    @ManyToOne(optional = false)
    @JoinColumn(name = "FIELD_DYNAMIC_ID", nullable = false)
    private FieldDynamicEntity fieldDynamic;

    /**
     * Required id of the record this value belongs to.
     */
    @NotNull
    @Column(name = "ENTITY_ID", nullable = false)
    private Long entityId;

    @Column(name = "VALUE_DYNAMIC", length = 4000)
    private String value;

    /**
     * Lazy basic fetch asks the provider to load the bytes only when they are read. JPA treats
     * this as a hint, so a provider may still load them eagerly.
     */
    @Lob
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "VALUE_BINARY")
    private byte[] valueBinary;

    public FieldDynamicEntity getFieldDynamic() {
        return fieldDynamic;
    }

    public void setFieldDynamic(FieldDynamicEntity fieldDynamic) {
        this.fieldDynamic = fieldDynamic;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public byte[] getValueBinary() {
        return valueBinary;
    }

    public void setValueBinary(byte[] valueBinary) {
        this.valueBinary = valueBinary;
    }

    @Override
    public String getDescriptionLookup() {
        // The text value is the description. It may be null because the column is nullable.
        return value;
    }
}
