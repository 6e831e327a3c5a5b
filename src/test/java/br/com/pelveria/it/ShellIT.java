package br.com.pelveria.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

class ShellIT {

    static final String URL = System.getProperty("app.url", "http://localhost:8080");

    @Test
    void loginAndMenu() throws Exception {
        try (WebClient web = new WebClient(BrowserVersion.FIREFOX)) {
            web.getOptions().setThrowExceptionOnScriptError(true);
            HtmlPage page = web.getPage(URL + "/");
            assertTrue(page.getUrl().toString().endsWith("/paginas/login/login.jsf"), page.getUrl().toString());
            page.getHtmlElementById("formLogin:login").type("admin");
            page.getHtmlElementById("formLogin:password").type("admin");
            page = page.getHtmlElementById("formLogin:entrar").click();
            assertTrue(page.getUrl().toString().endsWith("bemVindo.jsf"));
            page.getHtmlElementById("menuAviso").getFirstElementChild().click();
            web.waitForBackgroundJavaScript(3000);
            System.out.println(page.asXml().substring(0, 200));
            assertEquals(1, page.querySelectorAll(".toast-success").size(), page.asXml());
        }
    }
}
