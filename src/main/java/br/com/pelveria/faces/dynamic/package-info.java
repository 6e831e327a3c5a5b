/**
 * Pesquisa e colunas dos campos e valores dinâmicos. O filtro e a coluna "page" são os que a lista
 * de campos trava e esconde quando aberta de uma página; os valores filtram pelo campo (lookup).
 */
@PelveRiaSearchTab.List({@PelveRiaSearchTab(order = 1, classEntity = FieldDynamicEntity.class, searchFields = {@PelveRiaSearchField(field = "page", label = "label.page", type = FieldType.CODE, row = 1, column = 1, span = 4),
        @PelveRiaSearchField(field = "label", label = "label.label", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, row = 1, column = 2, span = 6)}),
        @PelveRiaSearchTab(order = 1, classEntity = ValueDynamicEntity.class, searchFields = @PelveRiaSearchField(field = "entityId", label = "label.entityId", type = FieldType.NUMBER, row = 2),
        searchFieldLookups = @PelveRiaSearchFieldLookup(label = "label.fieldDynamic", field = "fieldDynamic", classEntityLookup = FieldDynamicFilterSelectController.class, row = 1))})
@PelveRiaColumnsDataTable.List({@PelveRiaColumnsDataTable(classEntity = FieldDynamicEntity.class, columns = {@PelveRiaColumnDataTable(field = "page", title = "label.page", type = FieldType.CODE),
        @PelveRiaColumnDataTable(field = "label", title = "label.label", width = 300, type = FieldType.DESCRIPTION),
        @PelveRiaColumnDataTable(field = "nameEntity", title = "label.nameEntity", type = FieldType.NAME),
        @PelveRiaColumnDataTable(field = "row", title = "label.row", type = FieldType.NUMBER),
        @PelveRiaColumnDataTable(field = "column", title = "label.column", type = FieldType.NUMBER)}),
        @PelveRiaColumnsDataTable(classEntity = ValueDynamicEntity.class, columns = {@PelveRiaColumnDataTable(field = "fieldDynamic.page", title = "label.page", type = FieldType.CODE),
        @PelveRiaColumnDataTable(field = "fieldDynamic.label", title = "label.fieldDynamic", type = FieldType.DESCRIPTION),
        @PelveRiaColumnDataTable(field = "entityId", title = "label.entityId", type = FieldType.NUMBER),
        @PelveRiaColumnDataTable(field = "value", title = "label.value", width = 300, type = FieldType.DESCRIPTION)})})
package br.com.pelveria.faces.dynamic;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaColumnsDataTable;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldLookup;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.crud.dynamic.FieldDynamicEntity;
import br.com.pelveria.core.crud.dynamic.ValueDynamicEntity;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
