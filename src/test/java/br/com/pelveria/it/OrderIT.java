/*
 * Drives the test application's order screens through the browser. One test walks the insert form
 * through the hook call log, validation toasts, saving with and without ending the task, reloading
 * after an outside change and publishing a BPMN file on the diagram page. The other seeds orders
 * and items with JDBC and checks the list total, row action buttons, downloads, confirmations, the
 * item menu and cloning. Both start by deleting items and then orders, and locate row buttons in
 * the TABLE data table by their text.
 */
package br.com.pelveria.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * A aplicação própria dos testes (pedidos e itens, src/test): eventos das
 * fases JSF, ganchos e eventos de lista e dados, detalhe, ações dinâmicas e downloads, versão do
 * registro, fim de tarefa, total da coluna numérica e a publicação de BPMN na página do diagrama.
 */
class OrderIT extends WebSupport {

    /**
     * Data table of the order list; rowButton appends _data to reach its rows.
     */
    private static final String TABLE = "formList:idDataTable";

    @Test
    void hooksEventsDetailAndVersion() throws Exception {
        // Items go first because they point to orders through ORDER_ID.
        sql("delete from PELVERIA_IT_ORDER_ITEM");
        sql("delete from PELVERIA_IT_ORDER");
        try (WebClient web = browser()) {
            login(web, "admin", "admin");
            HtmlPage page = open(web, "/paginas/order/orderList.jsf");
            page = click(web, page, "formList:insert");
            assertEquals("novo", text(page, "formData:note"));
            String calls = text(page, "formData:calls");
            // The call log must include phase and search events and end with the insert sequence
            // in this exact order.
            assertTrue(calls.contains("afterRenderResponse") && calls.contains("eventSearchBefore")
                    && calls.endsWith("listBeforeCallInsert,eventLoadInsert,startInsert"), calls);
            type(page, "formData:code", "P1");
            page = click(web, page, "formData:itemInsert");
            type(page, "formData:product", "Caneta");
            page = click(web, page, "formData:save");
            // Saving while an item is still being edited is refused with a pending-data toast.
            assertTrue(page.querySelector(".toast-error").asNormalizedText().contains("Há dados pendentes sem salvar"));
            // Closing the item edit lets the next save reach the order's own validation.
            page = click(web, page, "formData:itemSave");
            type(page, "formData:code", "ERRO");
            page = click(web, page, "formData:save");
            String toast = page.querySelector(".toast-error").asNormalizedText();
            // The code ERRO is refused, and the toast names the field and its value.
            assertTrue(toast.contains("Pedido recusado") && toast.contains("Código: ERRO"), toast);
            type(page, "formData:code", "P1");
            // Restores a valid code; endTask saves and logs endTask=true after the save hooks.
            page = click(web, page, "formData:endTask");
            assertTrue(text(page, "formData:calls").endsWith("beforeSave,afterSave endTask=true"), text(page, "formData:calls"));
            // The join proves the order and its item were stored together.
            assertEquals(1, query("select 1 from PELVERIA_IT_ORDER o join PELVERIA_IT_ORDER_ITEM i on i.ORDER_ID = o.ID"
                    + " where o.CODE = 'P1' and i.PRODUCT = 'Caneta'").size());
            page = click(web, page, "formData:dontEndTask");
            // dontEndTask saves again and logs endTask=false.
            assertTrue(text(page, "formData:calls").endsWith("afterSave endTask=false"));

            // Changes the row outside the application to see which button refreshes what.
            sql("update PELVERIA_IT_ORDER set NOTE = 'externo', VERSIONREGISTER = 7 where CODE = 'P1'");
            page = click(web, page, "formData:versionButton");
            // The version button reads only the version, so the note on screen stays novo.
            assertEquals("7", text(page, "formData:version"));
            assertEquals("novo", text(page, "formData:note"));
            page = click(web, page, "formData:reload");
            // Reload reads the whole record, bringing in the outside note.
            assertEquals("externo", text(page, "formData:note"));

            page = click(web, page, "formData:diagram");
            assertTrue(page.getUrl().toString().endsWith("/paginas/bpmn/diagram.jsf"));
            page = click(web, page, "formBpmn:deploy");
            // Deploying without a file gives a message instead of an error.
            assertEquals("Selecione o arquivo BPMN antes de publicar.", text(page, "messages"));
            HtmlFileInput file = page.getHtmlElementById("formBpmn:file_input");
            // The relative path is resolved against the working directory of the test run.
            file.setFiles(new java.io.File("src/test/resources/process.bpmn"));
            file.fireEvent("change");
            web.waitForBackgroundJavaScript(5000);
            page = click(web, page, "formBpmn:deploy");
            // The definitions list shows the process key and name separated by a tab.
            assertTrue(text(page, "formBpmn:definitions").contains("processoTeste\tProcesso de teste"));
            assertTrue(page.asNormalizedText().contains("Procedimento realizado com sucesso!"));
            // The diagram counts as drawn when at least one element is rendered inside it.
            assertFalse(page.querySelectorAll(".bpmnDiagram .djs-element").isEmpty());
        }
    }

    @Test
    void dynamicActionsAndDownloads() throws Exception {
        sql("delete from PELVERIA_IT_ORDER_ITEM");
        sql("delete from PELVERIA_IT_ORDER");
        // Fixed ids let the item rows reference order 700; only P3 has an amount.
        sql("insert into PELVERIA_IT_ORDER(ID, CODE, VERSIONREGISTER) values (700, 'P2', 0)");
        sql("insert into PELVERIA_IT_ORDER(ID, CODE, VERSIONREGISTER, AMOUNT) values (701, 'P3', 0, 2)");
        sql("insert into PELVERIA_IT_ORDER_ITEM(ORDER_ID, PRODUCT) values (700, 'Caderno')");
        sql("insert into PELVERIA_IT_ORDER_ITEM(ORDER_ID, PRODUCT) values (700, 'Lapis')");
        try (WebClient web = browser()) {
            login(web, "admin", "admin");
            HtmlPage page = open(web, "/paginas/order/orderList.jsf");
            // The footer total sums the amount column: P2 has none and P3 has 2, giving 2.
            assertEquals("2", text(page, "total"));
            // download returns name and content joined by a colon, taken from the row's Imprimir
            // button.
            assertEquals("recibo.txt:Pedido P2", download(web, rowButton(page, TABLE, "P2", "Imprimir")));
            page = click(web, rowButton(page, TABLE, "P2", "Atenção"));
            // Confirming the dynamic action writes the note marcado, checked directly in the
            // database.
            page = click(web, page, "formList:confirmDynamic");
            assertEquals(1, query("select 1 from PELVERIA_IT_ORDER where NOTE = 'marcado'").size());

            page = click(web, rowButton(page, TABLE, "P2", "Sucesso"));
            // Opening a row through a dynamic action logs eventLoadDynamic last.
            assertTrue(text(page, "formData:calls").endsWith("eventLoadDynamic"));
            page = click(web, page, "formData:dynamicConfirm");
            // The action asks for confirmation, and the yes button carries it out, storing
            // aprovado.
            page = click(web, page.querySelector(".ui-confirmdialog-yes"));
            assertEquals(1, query("select 1 from PELVERIA_IT_ORDER where NOTE = 'aprovado'").size());

            // Lapis is listed ahead of Caderno even though Caderno was inserted first.
            assertTrue(text(page, "formData:items").indexOf("Lapis") < text(page, "formData:items").indexOf("Caderno"));
            // Row 0 is therefore Lapis; menu entry 1 downloads that item.
            assertEquals("item.txt:Item Lapis", download(web, page.getHtmlElementById("formData:items:0:menu:1:download")));
            page = click(web, page, "formData:items:0:menu:0:showData");
            page = click(web, page, "formData:itemDynamic");
            assertTrue(text(page, "formData:calls").endsWith("itemNote Lapis"));

            // The list is reopened because the current page is the data form, which has no order
            // table.
            page = click(web, rowButton(open(web, "/paginas/order/orderList.jsf"), TABLE, "P2", "Clonar"));
            assertEquals("clone", text(page, "formData:note"));
        }
    }
}
