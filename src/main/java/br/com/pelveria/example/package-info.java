/**
 * Aplicação de exemplo: login, menu, ajuda e os parâmetros, dispostos em menus, abas e grupos;
 * pesquisa e colunas da lista de produtos.
 */
@PelveRiaSearchTab(order = 1, classEntity = ProductEntity.class, searchFields = {@PelveRiaSearchField(field = "code", label = "label.code", type = FieldType.CODE, row = 1, column = 1, span = 3),
        @PelveRiaSearchField(field = "name", label = "label.name", type = FieldType.DESCRIPTION, condition = ConditionSearchType.CONTAINS, row = 1, column = 2, span = 6)})
@PelveRiaColumnsDataTable(classEntity = ProductEntity.class, columns = {@PelveRiaColumnDataTable(field = "code", title = "label.code", type = FieldType.CODE),
        @PelveRiaColumnDataTable(field = "name", title = "label.name", width = 500, type = FieldType.DESCRIPTION)})
@PelveRiaParametersViewShow(menus = @Menu(labelMenu = "label.empresa", tabs = {
        @Tab(labelTab = "label.cadastro", fieldSets = @FieldSet(labelFieldSet = "label.identificacao",
                parameters = {ParameterCompanyName.class, ParameterLogo.class})),
        @Tab(labelTab = "label.fechamento", fieldSets = @FieldSet(labelFieldSet = "label.prazos",
                parameters = ParameterClosingDay.class))}))
@PelveRiaParametersViewConfig(viewsConfig = @ViewConfig(parameter = ParameterClosingDay.class, converter = IntegerConverter.class))
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaColumnsDataTable;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewConfig;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewConfig.ViewConfig;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewShow;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewShow.FieldSet;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewShow.Menu;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewShow.Tab;
