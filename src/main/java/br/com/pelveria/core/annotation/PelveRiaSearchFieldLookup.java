package br.com.pelveria.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Filtro por outra entidade, escolhida pelo controller de seleção (lookup) informado.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface PelveRiaSearchFieldLookup {

    String field();

    String label();

    Class<?> classEntityLookup();

    int row() default 1;

    int column() default 1;

    int span() default 12;

    boolean hideCode() default false;

    String others() default "";
}
