/*
 * Exercises the user's communication list in a headless browser. Rows are seeded straight into the
 * database with unique texts, then viewed, downloaded, archived and deleted through the screens,
 * and the database columns are checked after each action. Only unarchived rows of recipient 1 are
 * expected in the list.
 */
package br.com.pelveria.it;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * Lista das comunicações do usuário, leitura com IP, anexo, arquivar, excluir e as entradas
 * ?type=&amp;code= e ?id=.
 */
class CommunicationIT extends WebSupport {

    private static final String LIST = "/paginas/communication/communicationList.jsf";
    /**
     * A nanosecond stamp makes texts and codes unique per run, so rows left in the database by
     * other runs cannot match the assertions.
     */
    private static final long CODE = System.nanoTime();
    private static final byte[] BYTES = {0, 1, 2, (byte) 200};

    /**
     * Inserts a communication of type 7, sent now, and reads its id back by its text, which must
     * be unique for the lookup to find one row.
     */
    private static long insert(String text, long to, long code, boolean filed, boolean allowsExclusion) throws Exception {
        sql("insert into PELVERIA_COMMUNICATION (RECIPIENT, TYPE_COMMUNICATION, CODE, TEXT_COMMUNICATION, SENDING, FILED,"
                + " ALLOWS_EXCLUSION) values (?, 7, ?, ?, current_timestamp, ?, ?)", to, code, text, filed, allowsExclusion);
        return (Long) query("select ID from PELVERIA_COMMUNICATION where TEXT_COMMUNICATION = ?", text).get(0)[0];
    }

    /**
     * Returns the reading time, the OTHERS column and the filed flag of a row, or null once the
     * row is gone, so deletion can be told apart from an unchanged row.
     */
    private static Object[] row(long id) throws Exception {
        return query("select READING, OTHERS, FILED from PELVERIA_COMMUNICATION where ID = ?", id).stream().findFirst().orElse(null);
    }

    /** Fecha a caixa de sucesso, que leva à página de retorno. */
    private static HtmlPage ok(WebClient web, HtmlPage page) throws Exception {
        return click(web, page.querySelector("#pelveriaMessageBody button"));
    }

    @Test
    void listOpenDownloadArchiveDelete() throws Exception {
        try (WebClient web = browser()) {
            open(web, "/");
            login(web, "admin", "admin");
            // Codes are consecutive from CODE, so each row can be opened by type and code; later,
            // only the first row is opened that way.
            long delete = insert("apagar " + CODE, 1, CODE, false, true);
            // This row forbids exclusion, so opening it by id later offers archiving instead of
            // deleting.
            long keep = insert("guardar " + CODE, 1, CODE + 1, false, false);
            long attach = insert("anexo " + CODE, 1, CODE + 2, false, true);
            insert("outro " + CODE, 2, CODE + 3, false, true);
            insert("arquivada " + CODE, 1, CODE + 4, true, true);
            sql("insert into PELVERIA_COMMUNICATION_ATTACH (COMMUNICATION_ID, FILE_NAME, BINARY_CONTENT) values (?, 'a.txt', ?)",
                    attach, BYTES);

            HtmlPage page = open(web, LIST);
            String text = page.asNormalizedText();
            assertTrue(text.contains("apagar " + CODE) && text.contains("guardar " + CODE) && text.contains("anexo " + CODE), text);
            assertFalse(text.contains("outro " + CODE) || text.contains("arquivada " + CODE), text);

            // Viewing a row stores its reading time and puts the client address in OTHERS.
            page = click(web, page.getFirstByXPath("//tr[td[contains(.,'anexo " + CODE + "')]]//button[@title='consult']"));
            assertNotNull(row(attach)[0]);
            assertEquals("127.0.0.1", row(attach)[1]);
            Page file = ((HtmlElement) page.getFirstByXPath("//button[contains(@id,'download')]")).click();
            assertArrayEquals(BYTES, file.getWebResponse().getContentAsStream().readAllBytes());
            assertTrue(file.getWebResponse().getResponseHeaderValue("Content-Disposition").contains("a.txt"));

            // Archiving leads to the welcome page, whose alerts still list unarchived messages but
            // no longer the archived one.
            page = ok(web, click(web, page, "formData:archived"));
            assertTrue(page.getUrl().toString().endsWith("bemVindo.jsf"), page.getUrl().toString());
            assertEquals(true, row(attach)[2]);
            assertTrue(page.getHtmlElementById("alerts").asNormalizedText().contains("guardar " + CODE));
            assertFalse(page.asNormalizedText().contains("anexo " + CODE));
            assertFalse(open(web, LIST).asNormalizedText().contains("anexo " + CODE));

            // Opening by type and code lands on the delete screen for that row, and saving removes
            // it.
            page = open(web, LIST + "?type=7&code=" + CODE);
            assertEquals("Comunicações - Excluir", page.querySelector("h2").asNormalizedText());
            ok(web, click(web, page, "formData:save"));
            assertEquals(null, row(delete));

            page = open(web, LIST + "?id=" + keep);
            assertEquals("Comunicações - Arquivar", page.querySelector("h2").asNormalizedText());
            page = ok(web, click(web, page.getFirstByXPath("//a[contains(@id,'dynamicAction')]")));
            assertTrue(page.getUrl().toString().endsWith("bemVindo.jsf"), page.getUrl().toString());
            assertEquals(true, row(keep)[2]);

            // This row was archived above but is still reachable by id, and since it allows
            // exclusion the delete screen is offered.
            page = open(web, LIST + "?id=" + attach);
            assertEquals("Comunicações - Excluir", page.querySelector("h2").asNormalizedText());
            ok(web, click(web, page, "formData:save"));
            assertEquals(null, row(attach));
            // Opening a deleted row by id falls back to the list.
            assertNotNull(open(web, LIST + "?id=" + attach).getElementById("formList:idDataTable"));
        }
    }
}
