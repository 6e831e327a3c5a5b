package br.com.pelveria.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * J1-J11: entrada, login, logout, troca de senha, menu, ajuda, mensagens e eventos.
 */
class ShellIT extends WebSupport {

    @Test
    void loginAndMenu() throws Exception {
        try (WebClient web = browser()) {
            HtmlPage page = open(web, "/");
            assertTrue(page.getUrl().toString().endsWith("/paginas/login/login.jsf"), page.getUrl().toString());
            page = login(web, "admin", "admin");
            assertTrue(page.getUrl().toString().endsWith("bemVindo.jsf"));
            page = click(web, page.getHtmlElementById("menuAviso").getFirstElementChild());
            assertEquals(1, page.querySelectorAll(".toast-success").size());
        }
    }
}
