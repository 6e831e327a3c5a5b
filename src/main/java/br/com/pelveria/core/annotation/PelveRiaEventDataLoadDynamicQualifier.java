package br.com.pelveria.core.annotation;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Literal de {@link PelveRiaEventDataLoadDynamic} para disparar o evento da ação dinâmica pelo id.
 */
public class PelveRiaEventDataLoadDynamicQualifier extends AnnotationLiteral<PelveRiaEventDataLoadDynamic>
        implements PelveRiaEventDataLoadDynamic {

    private final String value;

    public PelveRiaEventDataLoadDynamicQualifier(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return value;
    }
}
