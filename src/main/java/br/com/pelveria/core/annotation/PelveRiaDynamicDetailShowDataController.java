package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.StyleClassMasterType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Ação dinâmica do menu de um detalhe que mostra o registro no detalhe e executa methodName
 * no controller de dados.
 */
@Repeatable(PelveRiaDynamicDetailShowDataController.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PelveRiaDynamicDetailShowDataController {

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

    String methodName();

    String labelButton() default "";

    StyleClassMasterType styleClass() default StyleClassMasterType.PRIMARY;

    boolean blockedDetail() default false;

    boolean showMessageSuccess() default true;

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface List {
        PelveRiaDynamicDetailShowDataController[] value();
    }
}
