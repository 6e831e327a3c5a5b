/*
 * Collects field/value pairs for an equality search in insertion order. Putting the same field
 * twice replaces its value but keeps its original position.
 */
package br.com.pelveria.core.jpa.param;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Monta os pares atributo/valor de uma pesquisa por igualdade (BaseRepository.searchAllBy).
 */
public final class ParamFieldValueBuilder {

    private final Map<String, Object> fieldValues = new LinkedHashMap<>();

    private ParamFieldValueBuilder() {
    }

    public static ParamFieldValueBuilder newInstance(Class<?> classEntity) {
        return new ParamFieldValueBuilder();
    }

    public ParamFieldValueBuilder addFieldValueEqual(String field, Object value) {
        fieldValues.put(field, value);
        return this;
    }

    public Map<String, Object> build() {
        // Returns the builder's own map, so later additions show up in it.
        return fieldValues;
    }
}
