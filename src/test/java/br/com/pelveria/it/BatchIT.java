/*
 * Drives the batch and log screens through a headless browser against a database reset before each
 * test. Each test logs in, finds elements by the ids the list and data forms generate, and checks
 * both the rendered table and the stored rows.
 */
package br.com.pelveria.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Telas de batch e log sobre as classes base (lista, dados, seleção e exportações).
 */
class BatchIT extends WebSupport {

    private static final String TABLE = "formList:idDataTable";
    /**
     * Ids of the first and second text filters in the first row of the first tab.
     */
    private static final String CODE = "formList:tabs:0:rows:0:fields:0:text";
    private static final String NAME = "formList:tabs:0:rows:0:fields:1:text";

    @BeforeEach
    void batches() throws Exception {
        // Logs go before executions and executions before batches, child rows first, so the
        // references between these tables do not block the deletes.
        sql("delete from PELVERIA_LOG");
        sql("delete from PELVERIA_EXECUTION");
        sql("delete from PELVERIA_BATCH");
        // Twelve batches with zero-padded codes C01 to C12, so text order matches number order.
        // With ten rows per page, the second page holds C11 and C12.
        for (int i = 1; i <= 12; i++) {
            sql("insert into PELVERIA_BATCH(CODE, NAME) values (?, ?)", String.format("C%02d", i), "Lote " + i);
        }
    }

    private static int rows(HtmlPage page) {
        // The body holds only the current page, so this counts at most ten rows.
        return page.getHtmlElementById(TABLE + "_data").getChildElementCount();
    }

    /**
     * Asserts the success box title, then closes the box with its button and returns the page that
     * follows.
     */
    private static HtmlPage confirm(WebClient web, HtmlPage page) throws Exception {
        assertEquals("Procedimento realizado com sucesso!", page.querySelector("#pelveriaMessageBody .pelveria-message-title").asNormalizedText());
        return click(web, page.querySelector("#pelveriaMessageBody button"));
    }

    @Test
    void listAndData() throws Exception {
        try (WebClient web = browser()) {
            login(web, "admin", "admin");
            HtmlPage page = open(web, "/paginas/batch/batchList.jsf");
            assertEquals(10, rows(page));
            // The next page starts at C11, the eleventh code.
            page = click(web, page.querySelector("a.ui-paginator-next"));
            assertEquals("C11", page.getHtmlElementById(TABLE + "_data").getFirstElementChild().getChildNodes().get(1).asNormalizedText());
            // After two clicks on the first sortable header, C12 must come before C11, which means
            // descending order.
            page = click(web, page.querySelector("th.ui-sortable-column"));
            page = click(web, page.querySelector("th.ui-sortable-column"));
            assertTrue(text(page, TABLE).indexOf("C12") < text(page, TABLE).indexOf("C11"));

            type(page, CODE, "C05");
            page = click(web, page, "formList:search");
            assertEquals(1, rows(page));
            page = click(web, page, "formList:clear");
            // After clearing, the table shows the prompt to enter filters instead of rows.
            assertTrue(text(page, TABLE).contains("Informe os filtros"));
            // "lote 1" matches as a substring, ignoring case: Lote 1, 10, 11 and 12, hence four
            // rows.
            type(page, NAME, "lote 1");
            page = click(web, page, "formList:search");
            assertEquals(4, rows(page));

            page = click(web, page, "formList:insert");
            // Saving an empty form must show the required-code message and keep the form open.
            page = click(web, page, "formData:save");
            assertTrue(text(page, "messages").contains("Código: não deve estar em branco"), text(page, "messages"));
            type(page, "formData:code", "N01");
            type(page, "formData:name", "Novo lote");
            page = confirm(web, click(web, page, "formData:save"));
            assertTrue(page.getUrl().toString().endsWith("batchList.jsf"));
            assertEquals(1, query("select 1 from PELVERIA_BATCH where CODE = 'N01' and NAME = 'Novo lote'").size());

            // Clone copies the name of C12 into a new form; saving it under code C99 must store a
            // row with the copied name, as checked below.
            page = click(web, rowButton(page, TABLE, "C12", "Clonar"));
            assertEquals("Lote 12", page.getHtmlElementById("formData:name").getAttribute("value"));
            type(page, "formData:code", "C99");
            page = confirm(web, click(web, page, "formData:save"));
            page = click(web, rowButton(page, TABLE, "C10", "Alterar"));
            type(page, "formData:name", "Lote dez");
            page = confirm(web, click(web, page, "formData:save"));
            page = click(web, rowButton(page, TABLE, "C11", "Consultar"));
            // View mode renders the inputs disabled.
            assertTrue(page.getHtmlElementById("formData:name").hasAttribute("disabled"));
            page = click(web, page, "formData:return");
            // Delete opens the data form as well, and the row goes away only after save is
            // confirmed.
            page = click(web, rowButton(page, TABLE, "C01", "Excluir"));
            page = confirm(web, click(web, page, "formData:save"));
            assertEquals(1, query("select 1 from PELVERIA_BATCH where CODE = 'C99' and NAME = 'Lote 12'").size());
            assertEquals(1, query("select 1 from PELVERIA_BATCH where CODE = 'C10' and NAME = 'Lote dez'").size());
            assertTrue(query("select 1 from PELVERIA_BATCH where CODE = 'C01'").isEmpty());
            assertFalse(text(page, TABLE).contains("C01"));
        }
    }

    @Test
    void exports() throws Exception {
        try (WebClient web = browser()) {
            login(web, "admin", "admin");
            HtmlPage page = open(web, "/paginas/batch/batchList.jsf");
            type(page, NAME, "lote 1");
            page = click(web, page, "formList:search");
            // Each download comes back as file name, colon, then content. The prefix therefore
            // checks both the name and the format's leading bytes: the PDF header, and the zip
            // signature of xlsx.
            assertTrue(download(web, page.getHtmlElementById("formList:print")).startsWith("Batch.pdf:%PDF"));
            assertTrue(download(web, page.getHtmlElementById("formList:excel")).startsWith("Batch.xlsx:PK"));
            String csv = download(web, page.getHtmlElementById("formList:csv"));
            // The CSV uses semicolons with a header row and holds only the filtered batches, so
            // "Lote 2" must be absent.
            assertTrue(csv.startsWith("Batch.csv:Código;Nome\n") && csv.contains("C12;Lote 12") && !csv.contains("Lote 2\n"), csv);
            assertTrue(download(web, page.getHtmlElementById("formList:txt")).contains("C10\tLote 10"));
            assertTrue(download(web, page.getHtmlElementById("formList:xml")).contains("<row><code>C11</code><name>Lote 11</name></row>"));
        }
    }

    @Test
    void logsAndLookups() throws Exception {
        // Fixed ids tie the executions to this batch and the logs to the executions. Execution 902
        // has no end time and starts later.
        sql("insert into PELVERIA_BATCH(ID, CODE, NAME) values (900, 'L1', 'Lote log')");
        sql("insert into PELVERIA_EXECUTION(ID, BATCH_ID, START_TIME, END_TIME, SUCCESS) values (901, 900, '2026-01-01 10:00:00', '2026-01-01 10:05:00', true)");
        sql("insert into PELVERIA_EXECUTION(ID, BATCH_ID, START_TIME, SUCCESS) values (902, 900, '2026-01-02 10:00:00', false)");
        sql("insert into PELVERIA_LOG(EXECUTION_ID, TIME_LOG, INFORMATION) values (901, '2026-01-01 10:01:00', 'inicio um')");
        sql("insert into PELVERIA_LOG(EXECUTION_ID, TIME_LOG, INFORMATION) values (901, '2026-01-01 10:04:00', 'fim um')");
        sql("insert into PELVERIA_LOG(EXECUTION_ID, TIME_LOG, INFORMATION) values (902, '2026-01-02 10:01:00', 'inicio dois')");
        try (WebClient web = browser()) {
            login(web, "admin", "admin");
            // With lastExecution and the batch code in the URL, only the log of L1's latest
            // execution is listed, and the filter's open button is not rendered.
            HtmlPage page = open(web, "/paginas/batch/logList.jsf?lastExecution=S&codeBatch=L1");
            assertEquals("ClonarAlterarConsultarExcluir\t02/01/2026 10:01:00\tinicio dois", text(page, TABLE + "_data"));
            assertTrue(page.getElementsById("formList:tabs:0:rows:0:fields:0:open").isEmpty());

            page = open(web, "/paginas/batch/logList.jsf");
            String dialog = "form_executionFilterSelectController";
            type(page, dialog + ":tabs:0:rows:0:fields:0:code", "L1");
            // Typing alone sends nothing. The change event triggers the lookup by code, and the
            // wait lets that background request finish before the label is read.
            page.getHtmlElementById(dialog + ":tabs:0:rows:0:fields:0:code").fireEvent("change");
            web.waitForBackgroundJavaScript(5000);
            assertTrue(text(page, dialog + ":tabs:0:rows:0:fields:0:field").contains("L1 - Lote log"));
            page = click(web, page, dialog + ":search");
            assertEquals(2, page.getHtmlElementById(dialog + ":table_data").getChildElementCount());
            // The colons in the dialog id are escaped for the CSS selector.
            page = click(web, page.querySelector("#" + dialog.replace(":", "\\:") + "\\:table_data .ui-chkbox-box"));
            assertEquals("1 selecionados", text(page, dialog + ":accumulated"));
            page = click(web, page, dialog + ":table:0:select");
            // Choosing the first row fills the execution filter with the batch name and the
            // execution's start.
            assertTrue(text(page, "formList:tabs:0:rows:0:fields:0:field").contains("Lote log 01/01/2026 10:00:00"));
            // A lower time bound between the two logs of the chosen execution leaves only the
            // later one.
            type(page, "formList:tabs:0:rows:1:fields:0:dateTime_input", "01/01/2026 10:02:00");
            page = click(web, page, "formList:search");
            assertEquals("ClonarAlterarConsultarExcluir\t01/01/2026 10:04:00\tfim um", text(page, TABLE + "_data"));
            page = click(web, rowButton(page, TABLE, "fim um", "Consultar"));
            assertEquals("fim um", page.getHtmlElementById("formData:information").asNormalizedText());
        }
    }
}
