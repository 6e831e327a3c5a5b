package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.EntityGraphType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Entity graph (pelo nome) usado ao carregar a entidade escolhida numa seleção.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PelveRiaEntityGraphSearchList {

    String name();

    EntityGraphType type() default EntityGraphType.FETCH;
}
