package br.com.pelveria.core.jpa.type;

import java.io.Serializable;

import javax.persistence.metamodel.Attribute;

/**
 * Ordenação por um atributo da entidade (aceita caminho, ex. "batch.name").
 */
public final class FieldOrder implements Serializable {

    private final String field;
    private final boolean asc;

    private FieldOrder(String field, boolean asc) {
        this.field = field;
        this.asc = asc;
    }

    public static FieldOrder asc(String field) {
        return new FieldOrder(field, true);
    }

    public static FieldOrder desc(String field) {
        return new FieldOrder(field, false);
    }

    public static FieldOrder asc(Attribute<?, ?> attribute) {
        return asc(attribute.getName());
    }

    public static FieldOrder desc(Attribute<?, ?> attribute) {
        return desc(attribute.getName());
    }

    public String getField() {
        return field;
    }

    public boolean isAsc() {
        return asc;
    }

    /**
     * Trecho do order by com o alias da entidade, ex. "o.name desc".
     */
    public String toJpql(String alias) {
        return alias + "." + field + (asc ? " asc" : " desc");
    }
}
