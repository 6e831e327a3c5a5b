/**
 * Aplicação de exemplo: login, menu, ajuda e os parâmetros, dispostos em menus, abas e grupos.
 */
@PelveRiaParametersViewShow(menus = @Menu(labelMenu = "label.empresa", tabs = {
        @Tab(labelTab = "label.cadastro", fieldSets = @FieldSet(labelFieldSet = "label.identificacao",
                parameters = {ParameterCompanyName.class, ParameterLogo.class})),
        @Tab(labelTab = "label.fechamento", fieldSets = @FieldSet(labelFieldSet = "label.prazos",
                parameters = ParameterClosingDay.class))}))
@PelveRiaParametersViewConfig(viewsConfig = @ViewConfig(parameter = ParameterClosingDay.class, converter = IntegerConverter.class))
package br.com.pelveria.example;

import br.com.pelveria.faces.parameter.PelveRiaParametersViewConfig;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewConfig.ViewConfig;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewShow;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewShow.FieldSet;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewShow.Menu;
import br.com.pelveria.faces.parameter.PelveRiaParametersViewShow.Tab;
