/*
 * Checks the migration page: exporting batches to a zip download, restoring them from that zip
 * after deleting them in the database, and which entities and records the page offers for export.
 * Test rows are inserted and removed with JDBC under codes starting with MIG, and pick lists are
 * driven through escolhe, which waits for the page scripts before touching a widget. The restore
 * is checked only through the database, after the browser is closed.
 */
package br.com.pelveria.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * Exporta batches para migracao.zip, apaga-os e os restaura do zip enviado.
 */
class MigrationIT extends WebSupport {

    private static final String PAGINA = "/paginas/migration/migration.jsf";
    /**
     * Ordered by code, so MIG1 comes before MIG2 in the assertions below.
     */
    private static final String BATCHES = "select CODE, NAME from PELVERIA_BATCH where CODE like 'MIG%' order by CODE";

    @Test
    void exportaERestaura() throws Exception {
        // Clears leftovers from earlier runs so the insert of the same codes does not clash.
        sql("delete from PELVERIA_BATCH where CODE like 'MIG%'");
        sql("insert into PELVERIA_BATCH (CODE, NAME) values ('MIG1', 'Migra um'), ('MIG2', 'Migra dois')");
        try (WebClient web = browser()) {
            login(web, "admin", "admin");
            HtmlPage page = open(web, PAGINA);
            web.waitForBackgroundJavaScript(2000);
            // Exporting with nothing chosen must be rejected with a message on the same page.
            page = click(web, page, "formExporta:exportar");
            assertTrue(page.asNormalizedText().contains("selecionar pelo menos uma entidade"), page.asNormalizedText());

            page = escolhe(web, page, "formExporta:entidades", "BatchEntity");
            // Clicked directly instead of through the click helper, because the response is a zip
            // and the helper casts the window's page to HtmlPage.
            Page zip = page.getHtmlElementById("formExporta:exportar").click();
            assertTrue(zip.getWebResponse().getResponseHeaderValue("Content-Disposition").contains("migracao.zip"));
            // The downloaded bytes go to a temp file so they can be uploaded again below.
            File file = File.createTempFile("migracao", ".zip");
            Files.write(file.toPath(), zip.getWebResponse().getContentAsStream().readAllBytes());
            sql("delete from PELVERIA_BATCH where CODE like 'MIG%'");
            // Confirms the rows are gone before the restore, so finding them afterwards proves
            // they came from the zip.
            assertEquals(0, query(BATCHES).size());

            // Reopens the page so the restore form starts without the export state.
            page = escolhe(web, open(web, PAGINA), "formRestaura:entidades", "BatchEntity");
            HtmlFileInput input = page.getHtmlElementById("formRestaura:arquivo");
            input.setFiles(file);
            // The change event starts the upload, and the wait lets it finish before restaurar is
            // pressed.
            input.fireEvent("change");
            web.waitForBackgroundJavaScript(5000);
            click(web, page, "formRestaura:restaurar");
        }
        // Read after the try block, once the restore click has returned and the client is closed.
        List<Object[]> rows = query(BATCHES);
        assertEquals(2, rows.size());
        assertEquals("Migra um", rows.get(0)[1]);
        assertEquals("Migra dois", rows.get(1)[1]);
    }

    @Test
    void ofereceSoEntidadesComRepositorioEParametrosPeloNome() throws Exception {
        sql("delete from PELVERIA_PARAMETER where NAME = 'MigParametro'");
        // Inserts a parameter with tenant 1 so its name should appear in the export record list.
        sql("insert into PELVERIA_PARAMETER (ID_MULTITENANT, NAME) values (1, 'MigParametro')");
        try (WebClient web = browser()) {
            login(web, "admin", "admin");
            HtmlPage page = open(web, PAGINA);
            // No pick list item labelled CommunicationAttachEntity may be rendered.
            assertNull(page.querySelector("li[data-item-label=CommunicationAttachEntity]"));
            page = escolhe(web, page, "formExporta:entidades", "ParameterEntity");
            // Once ParameterEntity is chosen, the record list shows its rows, with " - " before
            // the parameter name.
            assertTrue(page.getHtmlElementById("formExporta:registros").asNormalizedText().contains(" - MigParametro"),
                    page.asNormalizedText());
        }
    }

    /**
     * Passa a entidade para as escolhidas do pick list (sem animação, que o HtmlUnit não completa).
     */
    private static HtmlPage escolhe(WebClient web, HtmlPage page, String id, String entidade) throws Exception {
        // Waits first because the widget object read below exists only after the page scripts have
        // run.
        web.waitForBackgroundJavaScript(2000);
        // The widget variable is widget_ plus the id with colons replaced: formExporta:entidades
        // becomes widget_formExporta_entidades.
        page.executeJavaScript("PrimeFaces.widgets.widget_" + id.replace(':', '_') + ".cfg.effect = 'none'");
        ((HtmlElement) page.getHtmlElementById(id).querySelector("li[data-item-label=" + entidade + "]")).dblClick();
        web.waitForBackgroundJavaScript(5000);
        return page;
    }
}
