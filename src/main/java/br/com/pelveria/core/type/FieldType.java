package br.com.pelveria.core.type;

import java.time.LocalDateTime;

/**
 * Tipo de um campo de filtro ou coluna, com a classe Java do seu valor.
 */
public enum FieldType {
    CODE(String.class),
    NAME(String.class),
    DESCRIPTION(String.class),
    NUMBER(Long.class),
    BOOLEAN(Boolean.class),
    DATE_TIME(LocalDateTime.class);

    private final Class<?> classType;

    FieldType(Class<?> classType) {
        this.classType = classType;
    }

    public Class<?> getClassType() {
        return classType;
    }
}
