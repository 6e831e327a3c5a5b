/*
 * Package-level annotation, kept at runtime, that holds one ViewConfig per parameter class,
 * telling the parameter screen how to show that parameter.
 */
package br.com.pelveria.faces.parameter;

import br.com.pelveria.core.crud.parameter.Parameter;
import br.com.pelveria.faces.controller.BaseFilterSelectController;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.faces.convert.Converter;
import javax.faces.validator.Validator;

/**
 * No package-info da aplicação: como a tela de parâmetros mostra cada parâmetro (converter,
 * validator, seleção de entidade, visível, desabilitado, tamanho).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface PelveRiaParametersViewConfig {

    ViewConfig[] viewsConfig();

    @Retention(RetentionPolicy.RUNTIME)
    @interface ViewConfig {

        /**
         * The parameter the entry applies to; the only member without a default, so every entry
         * must name it.
         */
        Class<? extends Parameter<?, ?>> parameter();

        /**
         * Annotation members cannot default to null, so the marker class DefaultConverter is the
         * default. validator and filterSelection follow the same pattern with their own marker
         * classes.
         */
        Class<? extends Converter<?>> converter() default DefaultConverter.class;

        Class<? extends Validator<?>> validator() default DefaultValidator.class;

        Class<? extends BaseFilterSelectController<?>> filterSelection() default DefaultBaseFilterSelectController.class;

        boolean rendered() default true;

        boolean disabled() default false;

        boolean hideCode() default false;

        int size() default 0;
    }
}
