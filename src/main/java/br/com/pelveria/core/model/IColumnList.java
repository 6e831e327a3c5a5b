/*
 * The read side of one datatable column, plus `hide`, its only mutating call; `ColumnsList.Column`
 * implements it.
 */
package br.com.pelveria.core.model;

import br.com.pelveria.core.type.FieldType;

import java.io.Serializable;

/**
 * Coluna de um datatable.
 */
public interface IColumnList extends Serializable {

    String getField();

    String getTitle();

    int getWidth();

    FieldType getType();

    boolean isVisible();

    void hide();

    boolean isNumber();
}
