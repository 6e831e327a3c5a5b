/*
 * Builds the session-scoped main menu as a fixed tree of three groups. The groups hold page items
 * whose paths are prefixed with the context path, plus one action item that calls showNotice on
 * this controller through an EL expression.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaSessionScoped;
import br.com.pelveria.core.crud.menu.IMenu;
import br.com.pelveria.faces.menu.BaseMenuController;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.faces.util.JsfUtils;

import java.util.List;

/**
 * Aplicação de exemplo: menu com as telas do framework.
 */
@PelveRiaSessionScoped
public class MenuController extends BaseMenuController {

    @Override
    public List<IMenu> createMenu() {
        // The context path is read once per build and prepended to every page path. For example,
        // "/app" gives "/app/paginas/batch/batchList.jsf", so links keep working under a non-root
        // deployment.
        String ctx = JsfUtils.getContextPath();
        // List.of builds an unmodifiable list that rejects null elements, so every item here must
        // be non-null and callers cannot add to the returned menu.
        return List.of(
                MenuItem.group("menuBatch", "Batch",
                        MenuItem.page("menuBatchList", "Batches", ctx + "/paginas/batch/batchList.jsf"),
                        MenuItem.page("menuLogList", "Logs", ctx + "/paginas/batch/logList.jsf")),
                MenuItem.group("menuExemplo", "Exemplo",
                        MenuItem.page("menuProdutos", "Produtos", ctx + "/paginas/example/productList.jsf")),
                MenuItem.group("menuSistema", "Sistema",
                        MenuItem.page("menuComunicacoes", "Comunicações", ctx + "/paginas/communication/communicationList.jsf"),
                        MenuItem.page("menuCamposDinamicos", "Campos dinâmicos", ctx + "/paginas/dynamic/fieldDynamicList.jsf"),
                        MenuItem.page("menuValoresDinamicos", "Valores dinâmicos", ctx + "/paginas/dynamic/valueDynamicList.jsf"),
                        MenuItem.page("menuParametros", "Parâmetros", ctx + "/paginas/parameter/parameter.jsf"),
                        MenuItem.page("menuMigracao", "Migração", ctx + "/paginas/migration/migration.jsf"),
                        MenuItem.page("menuComponentes", "Componentes", ctx + "/paginas/example/components.jsf"),
                        MenuItem.page("menuAlteraSenha", "Alterar senha", ctx + "/paginas/login/alteraSenha.jsf"),
                        MenuItem.action("menuAviso", "Aviso", "#{menuController.showNotice}")));
    }

    /**
     * Ação de menu por expressão EL: mostra um aviso no cabeçalho.
     */
    public void showNotice() {
        // Reached through the "#{menuController.showNotice}" expression of the "menuAviso" item,
        // so renaming this method means changing that expression as well.
        JavaScriptUtils.showMessageHeaderSuccess("Aviso", "Menu executado com sucesso.");
    }
}
