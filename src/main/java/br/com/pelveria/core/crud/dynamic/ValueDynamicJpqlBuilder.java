/*
 * JPQL builder fixed to dynamic values. The private constructor forces callers to use newInstance,
 * which gives a fresh builder each time.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.jpa.api.ClientJpqlBuilder;

/**
 * Consulta JPQL sobre {@link ValueDynamicEntity}.
 */
public final class ValueDynamicJpqlBuilder extends ClientJpqlBuilder<ValueDynamicEntity> {

    private ValueDynamicJpqlBuilder() {
        super(ValueDynamicEntity.class);
    }

    public static ValueDynamicJpqlBuilder newInstance() {
        return new ValueDynamicJpqlBuilder();
    }
}
