/*
 * JPQL builder fixed to dynamic fields. The private constructor forces callers to use newInstance,
 * which gives a fresh builder each time.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.jpa.api.ClientJpqlBuilder;

/**
 * Consulta JPQL sobre {@link FieldDynamicEntity}.
 */
public final class FieldDynamicJpqlBuilder extends ClientJpqlBuilder<FieldDynamicEntity> {

    private FieldDynamicJpqlBuilder() {
        super(FieldDynamicEntity.class);
    }

    public static FieldDynamicJpqlBuilder newInstance() {
        return new FieldDynamicJpqlBuilder();
    }
}
