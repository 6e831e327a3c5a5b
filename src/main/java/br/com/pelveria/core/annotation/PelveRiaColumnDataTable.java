package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.FieldType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Coluna do datatable: atributo (aceita caminho, ex. "batch.name"), título (chave do bundle),
 * largura e tipo.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface PelveRiaColumnDataTable {

    String field();

    String title();

    int width() default 100;

    FieldType type();
}
