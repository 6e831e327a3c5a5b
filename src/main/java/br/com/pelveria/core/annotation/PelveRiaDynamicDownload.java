package br.com.pelveria.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Ação do menu da lista que baixa o StreamedContent devolvido pelo método anotado.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PelveRiaDynamicDownload {

    String id();

    String labelMenu();

    int order() default 0;

    String icon() default "";

    String elRendered() default "";

    String elDisabled() default "";

    /** Predicate da linha que decide se o item aparece; a própria interface quer dizer nenhum. */
    @SuppressWarnings("rawtypes")
    Class<? extends Predicate> evaluateRendered() default Predicate.class;

    /** Predicate da linha que decide se o item fica desabilitado; a própria interface quer dizer nenhum. */
    @SuppressWarnings("rawtypes")
    Class<? extends Predicate> evaluateDisabled() default Predicate.class;
}
