package br.com.pelveria.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.inject.Stereotype;
import javax.faces.view.ViewScoped;
import javax.inject.Named;

/**
 * Controller de lista de um CRUD: bean CDI nomeado com escopo de view. Os membros ligam ou desligam
 * a pesquisa ao construir e as ações padrão do menu.
 */
@Named
@ViewScoped
@Stereotype
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PelveRiaListController {

    boolean searchAllPosConstruct() default true;

    boolean allowInsert() default true;

    boolean allowClone() default true;

    boolean allowChange() default true;

    boolean allowConsult() default true;

    boolean allowDelete() default true;

    boolean allowPrint() default true;
}
