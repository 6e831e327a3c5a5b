/**
 * Configures search fields and data table columns by annotation for each of the three batch
 * entities. Batches are searched by code and by a name containing the text. Executions and logs
 * get a from/to pair on each date-time field, one with LARGER_EQUAL and one with LESS_EQUAL,
 * placed by row, column and span. Executions look up their batch and logs look up their execution
 * on row one. That execution field is the one LogListController sets and disables. The execution
 * table reaches the batch name through the nested path batch.name.
 */
@PelveRiaSearchTab.List({@PelveRiaSearchTab(order = 1, classEntity = BatchEntity.class, searchFields = {@PelveRiaSearchField(field = "code", label = "label.code", type = FieldType.CODE, row = 1, column = 1, span = 3),
        @PelveRiaSearchField(field = "name", label = "label.name", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, row = 1, column = 2, span = 6)}),
        @PelveRiaSearchTab(order = 1, classEntity = ExecutionEntity.class, searchFields = {@PelveRiaSearchField(field = "startTime", label = "label.startTime", type = FieldType.DATE_TIME, condition = ConditionSearchType.LARGER_EQUAL, row = 2, column = 1, span = 3),
        @PelveRiaSearchField(field = "startTime", label = "label.startTime", type = FieldType.DATE_TIME, condition = ConditionSearchType.LESS_EQUAL, row = 2, column = 2, span = 3),
        @PelveRiaSearchField(field = "endTime", label = "label.endTime", type = FieldType.DATE_TIME, condition = ConditionSearchType.LARGER_EQUAL, row = 2, column = 3, span = 3),
        @PelveRiaSearchField(field = "endTime", label = "label.endTime", type = FieldType.DATE_TIME, condition = ConditionSearchType.LESS_EQUAL, row = 2, column = 4, span = 3)}, searchFieldLookups = @PelveRiaSearchFieldLookup(label = "label.batch", field = "batch", classEntityLookup = BatchFilterSelectController.class, row = 1, span = 12, others = "V2")),
        @PelveRiaSearchTab(order = 1, classEntity = LogEntity.class, searchFields = {@PelveRiaSearchField(field = "timeLog", label = "label.timeLog", type = FieldType.DATE_TIME, condition = ConditionSearchType.LARGER_EQUAL, row = 2, column = 1, span = 3),
        @PelveRiaSearchField(field = "timeLog", label = "label.timeLog", type = FieldType.DATE_TIME, condition = ConditionSearchType.LESS_EQUAL, row = 2, column = 2, span = 3),
        @PelveRiaSearchField(field = "information", label = "label.information", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, row = 2, column = 3, span = 6)}, searchFieldLookups = @PelveRiaSearchFieldLookup(label = "label.execution", field = "execution", classEntityLookup = ExecutionFilterSelectController.class, row = 1, span = 12, hideCode = true, others = "V3"))})
@PelveRiaColumnsDataTable.List({@PelveRiaColumnsDataTable(classEntity = BatchEntity.class, columns = {@PelveRiaColumnDataTable(field = "code", title = "label.code", width = 100, type = FieldType.CODE),
        @PelveRiaColumnDataTable(field = "name", title = "label.name", width = 500, type = FieldType.DESCRIPTION)}),
        @PelveRiaColumnsDataTable(classEntity = ExecutionEntity.class, columns = {@PelveRiaColumnDataTable(field = "startTime", title = "label.startTime", width = 100, type = FieldType.DATE_TIME),
        @PelveRiaColumnDataTable(field = "endTime", title = "label.endTime", width = 100, type = FieldType.DATE_TIME),
        @PelveRiaColumnDataTable(field = "batch.name", title = "label.batch", width = 400, type = FieldType.NAME),
        @PelveRiaColumnDataTable(field = "success", title = "label.success", width = 100, type = FieldType.BOOLEAN)}),
        @PelveRiaColumnsDataTable(classEntity = LogEntity.class, columns = {@PelveRiaColumnDataTable(field = "timeLog", title = "label.timeLog", width = 100, type = FieldType.DATE_TIME),
        @PelveRiaColumnDataTable(field = "information", title = "label.information", width = 500, type = FieldType.DESCRIPTION)})})
package br.com.pelveria.faces.batch;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaColumnsDataTable;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldLookup;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.crud.batch.BatchEntity;
import br.com.pelveria.core.crud.batch.ExecutionEntity;
import br.com.pelveria.core.crud.batch.LogEntity;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
