/*
 * Declares one tab of search filters for an entity: its place among the tabs, its plain fields and
 * its lookup fields. Putting it more than once on a package or type makes the compiler gather the
 * copies into List.
 */
package br.com.pelveria.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Aba de filtros da pesquisa de uma entidade, declarada no pacote dos controllers.
 */
@Repeatable(PelveRiaSearchTab.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
public @interface PelveRiaSearchTab {

    int order() default 1;

    Class<?> classEntity();

    PelveRiaSearchField[] searchFields() default {};

    PelveRiaSearchFieldLookup[] searchFieldLookups() default {};

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.PACKAGE, ElementType.TYPE})
    @interface List {
        PelveRiaSearchTab[] value();
    }
}
