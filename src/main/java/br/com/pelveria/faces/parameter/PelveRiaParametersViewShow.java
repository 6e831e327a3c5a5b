package br.com.pelveria.faces.parameter;

import br.com.pelveria.core.crud.parameter.Parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No package-info da aplicação: os menus, abas e grupos (field sets) da tela de parâmetros e os
 * parâmetros de cada grupo. Os rótulos são chaves do bundle; vazios caem em "label.geral".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface PelveRiaParametersViewShow {

    Menu[] menus();

    @Retention(RetentionPolicy.RUNTIME)
    @interface Menu {

        String labelMenu() default "";

        Tab[] tabs();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface Tab {

        String labelTab() default "";

        FieldSet[] fieldSets();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface FieldSet {

        String labelFieldSet() default "";

        Class<? extends Parameter<?, ?>>[] parameters();
    }
}
