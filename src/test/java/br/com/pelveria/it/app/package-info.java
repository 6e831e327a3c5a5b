/**
 * Aplicação própria dos testes de integração (pedidos e itens), para as partes das classes base que
 * nenhuma tela do framework usa: detalhe, downloads, ações dinâmicas, versão do registro e ganchos;
 * e um segundo menu "Empresa" de parâmetros, de outro pacote.
 */
@PelveRiaSearchTab(classEntity = OrderEntity.class, searchFields = {
        @PelveRiaSearchField(field = "code", label = "label.code", type = FieldType.CODE, row = 1, column = 1, span = 3)})
@PelveRiaColumnsDataTable.List({
        @PelveRiaColumnsDataTable(classEntity = OrderEntity.class, columns = {
                @PelveRiaColumnDataTable(field = "code", title = "label.code", type = FieldType.CODE),
                @PelveRiaColumnDataTable(field = "note", title = "label.information", type = FieldType.DESCRIPTION),
                @PelveRiaColumnDataTable(field = "amount", title = "label.value", type = FieldType.NUMBER)}),
        @PelveRiaColumnsDataTable(classEntity = OrderItemEntity.class, columns = {
                @PelveRiaColumnDataTable(field = "product", title = "label.name", type = FieldType.NAME)})})
@PelveRiaParametersViewShow(menus = @Menu(labelMenu = "label.empresa", tabs = {}))
package br.com.pelveria.it.app;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaColumnsDataTable;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewShow;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewShow.Menu;
