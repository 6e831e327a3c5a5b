/*
 * Declares a repeatable package- or type-level annotation tying an entity class to its datatable
 * columns; the compiler wraps repeated uses in the nested List container.
 */
package br.com.pelveria.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Colunas do datatable de uma entidade, declaradas no pacote dos controllers.
 */
@Repeatable(PelveRiaColumnsDataTable.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface PelveRiaColumnsDataTable {

    Class<?> classEntity();

    // PelveRiaColumnDataTable has an empty @Target, so it can only appear as an element here.
    PelveRiaColumnDataTable[] columns();

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PACKAGE, ElementType.TYPE})
    @interface List {
        PelveRiaColumnsDataTable[] value();
    }
}
