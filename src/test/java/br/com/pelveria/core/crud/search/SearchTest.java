/*
 * Builds a search over log entities from the filters declared for the log list controller. It then
 * checks the tab and row layout, the JPQL where clause with its parameter map, and which values
 * clearing keeps. JUnit creates a new instance for each test method, so the constructor gives
 * every test the same fresh filters and no values leak between tests.
 */
package br.com.pelveria.core.crud.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.pelveria.core.crud.batch.ExecutionEntity;
import br.com.pelveria.core.crud.batch.LogEntity;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.faces.batch.LogListController;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Regras da pesquisa: filtros das anotações do pacote, JPQL com parâmetros e limpeza dos filtros.
 */
class SearchTest {

    private final Search<LogEntity> search = new Search<>();

    SearchTest() {
        search.createFields(LogListController.class);
    }

    @Test
    void fieldsFromPackageAnnotations() {
        assertEquals(List.of("1"), search.tabs());
        assertEquals(2, search.maxRow("1"));
        // Row 2 of tab 1 holds the time filter, its less-or-equal bound and the information
        // filter, in that order.
        assertEquals(List.of("timeLog", "timeLog_less_equal", "information"),
                search.orderedRowColumn("1", 2).stream().map(FieldSearch::getId).collect(Collectors.toList()));
        assertEquals(3, search.columns("1", 2));
    }

    @Test
    void jpqlWithParameters() {
        ExecutionEntity execution = new ExecutionEntity();
        LocalDateTime time = LocalDateTime.of(2026, 1, 1, 10, 0);
        // Disabled does not drop the filter: its value still appears as parameter f2 in the
        // expected clause.
        search.getFilters().get("execution").value(execution).disabled();
        search.getFilters().get("timeLog").value(time);
        search.getFilters().get("information").value("fim");
        // The text "12" on a NUMBER field becomes the Long 12 in the parameters. The same field
        // set to "doze" further down makes jpqlWhere throw a validation error.
        search.newSearchField(FieldType.NUMBER, "id", "12");
        search.activeAndAddParamWhereJpa("o.id > :min", "min", 5L);
        // Activated and then deactivated, so this condition must not appear in the clause, while
        // the activated "min" condition is wrapped in parentheses at the end.
        search.activeWhereJpa("o.information is not null");
        search.deactiveWhereJpa("o.information is not null");
        Map<String, Object> params = new HashMap<>();
        // Generated parameters are named f0, f1, … in clause order. The information text is
        // upper-cased and wrapped in % for a like match, so "fim" becomes %FIM%.
        assertEquals(" where o.timeLog >= :f0 and upper(o.information) like :f1 and o.execution = :f2"
                + " and o.id = :f3 and (o.id > :min)", search.jpqlWhere(LogEntity.class, params));
        assertEquals(Map.of("f0", time, "f1", "%FIM%", "f2", execution, "f3", 12L, "min", 5L), params);

        search.getFilters().get("id").value("doze");
        assertThrows(ValidationException.class, () -> search.jpqlWhere(LogEntity.class, new HashMap<>()));
    }

    @Test
    void clearKeepsDisabledAndHiddenFilters() {
        search.getFilters().get("execution").value(new ExecutionEntity()).disabled();
        search.getFilters().get("information").value("fim");
        search.newSearchField(FieldType.NUMBER, "id", 1L);
        search.setFirst(20);
        // Clearing empties plain filter values but keeps disabled ones and fields added through
        // newSearchField, and resets the paging offset from 20 to 0.
        search.clearFilter();
        assertNull(search.getFilters().get("information").getValue());
        assertEquals(1L, search.getFilters().get("id").getValue());
        assertEquals(ExecutionEntity.class, search.getFilters().get("execution").getValue().getClass());
        assertEquals(0, search.getFirst());
    }
}
