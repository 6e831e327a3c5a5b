/**
 * Search tab and columns of the communications, for the user's list and the lookup.
 */
@PelveRiaSearchTab(order = 1, classEntity = CommunicationEntity.class, searchFields = @PelveRiaSearchField(field = "text", label = "label.mensagem", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, span = 6))
@PelveRiaColumnsDataTable(classEntity = CommunicationEntity.class, columns = {@PelveRiaColumnDataTable(field = "sending", title = "label.envio", type = FieldType.DATE_TIME),
        @PelveRiaColumnDataTable(field = "text", title = "label.mensagem", width = 500, type = FieldType.DESCRIPTION),
        @PelveRiaColumnDataTable(field = "reading", title = "label.leitura", type = FieldType.DATE_TIME)})
package br.com.pelveria.faces.communication;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaColumnsDataTable;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.crud.communication.CommunicationEntity;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
