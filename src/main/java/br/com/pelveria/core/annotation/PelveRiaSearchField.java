package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Campo de filtro de uma aba de pesquisa: atributo da entidade, rótulo (chave do bundle), tipo,
 * condição e posição (linha, coluna e largura em colunas de 12).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface PelveRiaSearchField {

    String field();

    String label();

    FieldType type();

    ConditionSearchType condition() default ConditionSearchType.EQUAL;

    int row() default 1;

    int column() default 1;

    int span() default 3;
}
