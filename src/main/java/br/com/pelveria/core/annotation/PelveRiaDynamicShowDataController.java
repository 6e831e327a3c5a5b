package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.StyleClassMasterType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Ação dinâmica do menu da lista que abre a tela de dados no estado dinâmico e executa no
 * controller de dados o método nameMethodDataController pelo botão da ação.
 */
@Repeatable(PelveRiaDynamicShowDataController.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PelveRiaDynamicShowDataController {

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

    boolean confirmation() default false;

    String headerConfirmation() default "";

    String messageConfirmation() default "";

    String labelButton() default "";

    String labelButtonDontEndTask() default "";

    StyleClassMasterType styleClass() default StyleClassMasterType.PRIMARY;

    String nameMethodDataController();

    boolean blockedMaster() default true;

    String onClick() default "";

    String onStart() default "";

    String onError() default "";

    String onComplete() default "";

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface List {
        PelveRiaDynamicShowDataController[] value();
    }
}
