/*
 * Shared helpers for the integration tests: an HtmlUnit client aimed at the running application,
 * navigation that waits for background JavaScript and returns whatever page the window holds
 * afterwards, form and table lookups, attachment capture, and plain JDBC statements against the
 * same database. All helpers are static and keep no state; each SQL call opens and closes its own
 * connection, and the caller owns and closes the WebClient. Most helpers cast the window's page to
 * HtmlPage, so a navigation that ends on a non-HTML response fails there with ClassCastException.
 */
package br.com.pelveria.it;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.htmlunit.attachment.Attachment;
import org.htmlunit.BrowserVersion;
import org.htmlunit.attachment.CollectingAttachmentHandler;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;

/**
 * Apoio aos testes de integração: navegador HtmlUnit contra a aplicação iniciada pelo Maven
 * (propriedade app.url) e acesso JDBC ao mesmo banco H2 (propriedade db.url).
 */
public abstract class WebSupport {

    /**
     * Both addresses can be overridden with system properties; the defaults match a local run.
     */
    protected static final String URL = System.getProperty("app.url", "http://localhost:8080");
    /**
     * AUTO_SERVER lets the tests open the database file while the application is also using it.
     */
    private static final String DB_URL = System.getProperty("db.url",
            "jdbc:h2:file:./target/it-db/pelveria;AUTO_SERVER=TRUE");

    protected static WebClient browser() {
        WebClient web = new WebClient(BrowserVersion.FIREFOX);
        // CSS is off, so visibility set through stylesheets cannot be relied on in assertions.
        web.getOptions().setCssEnabled(false);
        // Error status codes return a page instead of throwing, so tests can assert on what is
        // shown.
        web.getOptions().setThrowExceptionOnFailingStatusCode(false);
        return web;
    }

    /**
     * Abre a página e espera os scripts de carga (widgets do PrimeFaces).
     */
    protected static HtmlPage open(WebClient web, String path) throws Exception {
        // The returned page is read from the window after the wait, because scripts may navigate
        // after load.
        web.getPage(URL + path);
        web.waitForBackgroundJavaScript(5000);
        return (HtmlPage) web.getCurrentWindow().getEnclosedPage();
    }

    /**
     * Entra com o usuário e devolve a página para onde o login levou.
     */
    protected static HtmlPage login(WebClient web, String user, String password) throws Exception {
        // Always starts from the login page, so it can be called again in the same client to
        // switch users.
        HtmlPage page = open(web, "/paginas/login/login.jsf");
        // type sends key events, unlike the type helper below, which sets the value directly.
        page.getHtmlElementById("formLogin:login").type(user);
        page.getHtmlElementById("formLogin:password").type(password);
        return click(web, page, "formLogin:entrar");
    }

    /**
     * Clica no elemento e espera o ajax; devolve a página que estiver aberta depois.
     */
    protected static HtmlPage click(WebClient web, DomElement element) throws Exception {
        element.click();
        // Waits at most 30 seconds; the wait returns earlier once no background jobs remain.
        web.waitForBackgroundJavaScript(30000);
        return (HtmlPage) web.getCurrentWindow().getEnclosedPage();
    }

    protected static HtmlPage click(WebClient web, HtmlPage page, String id) throws Exception {
        return click(web, page.getHtmlElementById(id));
    }

    /**
     * Sets the value without key or change events; the id must name an input, or the cast fails.
     */
    protected static void type(HtmlPage page, String id, String value) {
        ((HtmlInput) page.getHtmlElementById(id)).setValue(value);
    }

    /**
     * Botão de ação da linha da tabela que contém o texto.
     */
    protected static DomElement rowButton(HtmlPage page, String tableId, String rowText, String label) {
        // PrimeFaces renders the table's rows inside the element whose id ends in _data.
        for (DomNode row : page.getHtmlElementById(tableId + "_data").getChildren()) {
            // Rows match by containment and buttons by exact text, so row text P2 also matches a
            // row showing P20; the first match is returned.
            if (row.asNormalizedText().contains(rowText)) {
                for (DomNode button : row.querySelectorAll("button")) {
                    if (button.asNormalizedText().equals(label)) {
                        return (DomElement) button;
                    }
                }
            }
        }
        // Failing as an assertion makes a missing button a test failure rather than a null.
        throw new AssertionError(label + " não encontrado na linha " + rowText);
    }

    protected static String text(HtmlPage page, String id) {
        return page.getHtmlElementById(id).asNormalizedText();
    }

    /**
     * Nome e conteúdo ("nome:conteúdo") do arquivo baixado pelo botão; a página continua aberta.
     */
    protected static String download(WebClient web, DomElement button) throws Exception {
        // The handler gathers attachments into this list instead of opening them as pages.
        List<Attachment> files = new ArrayList<>();
        web.setAttachmentHandler(new CollectingAttachmentHandler(files));
        button.click();
        // Resetting the handler means later clicks are not captured.
        web.setAttachmentHandler(null);
        // Throws IndexOutOfBoundsException if the click produced no attachment.
        Attachment file = files.get(0);
        return file.getSuggestedFilename() + ":" + file.getPage().getWebResponse().getContentAsString();
    }

    protected static int sql(String sql, Object... params) throws Exception {
        // Statements run with auto-commit and a connection per call, so each change is visible to
        // the application as soon as this returns.
        try (Connection c = DriverManager.getConnection(DB_URL, "sa", ""); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameter indexes start at 1, hence i + 1.
                st.setObject(i + 1, params[i]);
            }
            // Returns the number of rows changed.
            return st.executeUpdate();
        }
    }

    protected static List<Object[]> query(String sql, Object... params) throws Exception {
        try (Connection c = DriverManager.getConnection(DB_URL, "sa", ""); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            List<Object[]> rows = new ArrayList<>();
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    // Rows are arrays sized by the result's column count, with values in
                    // select-list order.
                    Object[] row = new Object[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }
}
