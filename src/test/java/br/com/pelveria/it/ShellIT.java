/*
 * Covers the application shell: the root redirecting to login, failed and successful login, the
 * pt_BR locale, a menu action, the help dialog, an external address passed to the menu redirect,
 * password change with its validations, and logout keeping the tenant parameter. Each test uses
 * its own browser client. passwordChange sets a new password for maria and then sets the original
 * back, leaving her able to log in as before.
 */
package br.com.pelveria.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * Entrada, login, menu (que só redireciona para dentro da aplicação), locale, ajuda, mensagens,
 * troca de senha e logout.
 */
class ShellIT extends WebSupport {

    @Test
    void loginMenuHelpAndMessages() throws Exception {
        try (WebClient web = browser()) {
            HtmlPage page = open(web, "/");
            // An anonymous request to the root ends on the login page.
            assertTrue(page.getUrl().toString().endsWith("/paginas/login/login.jsf"), page.getUrl().toString());
            page = login(web, "admin", "errada");
            assertTrue(text(page, "messages").contains("Login ou senha inválidos."));
            page = login(web, "admin", "admin");
            assertTrue(page.getUrl().toString().endsWith("/paginas/login/bemVindo.jsf"));
            // The locale is checked in the raw response, where a script sets
            // PrimeFaces.settings.locale.
            assertTrue(page.getWebResponse().getContentAsString().contains("PrimeFaces.settings.locale='pt_BR'"));
            // The menu entry's first child is the clickable element; running it shows a success
            // toast.
            page = click(web, page.getHtmlElementById("menuAviso").getFirstElementChild());
            assertEquals("Menu executado com sucesso.", page.querySelector(".toast-success .toast-message").asNormalizedText());
            page = click(web, page, "formHeader:help");
            // aria-hidden false means the help dialog is open.
            assertEquals("false", page.getHtmlElementById("helpDialog").getAttribute("aria-hidden"));
            assertTrue(text(page, "helpDialog").contains("Use o menu"));
            // Calls the menu redirect with a full address to the batch list; the check below
            // expects the window to stay on the welcome page.
            page.executeJavaScript("redirectURL([{name:'urlMenu', value:'" + URL + "/paginas/batch/batchList.jsf'}])");
            // The long wait covers the whole ajax round trip before reading the window's page.
            web.waitForBackgroundJavaScript(30000);
            assertTrue(web.getCurrentWindow().getEnclosedPage().getUrl().toString().endsWith("/paginas/login/bemVindo.jsf"));
            // The same page reached through its own menu entry does open.
            page = click(web, page.getHtmlElementById("menuBatchList").getFirstElementChild());
            assertTrue(page.getUrl().toString().endsWith("/paginas/batch/batchList.jsf"));
        }
    }

    @Test
    void passwordChange() throws Exception {
        try (WebClient web = browser()) {
            login(web, "maria", "maria");
            HtmlPage page = open(web, "/paginas/login/alteraSenha.jsf");
            // The script hiding the header is looked for in the raw response, since CSS is off in
            // the client.
            assertTrue(page.getWebResponse().getContentAsString().contains("$('.pelveria-header').hide();"));
            page = click(web, page, "formSenha:gravar");
            // Submitting the empty form reports the missing new password first.
            assertEquals("A nova senha é obrigatória.", text(page, "messages"));
            type(page, "formSenha:novaSenha", "nova1");
            type(page, "formSenha:confirmaSenha", "outra");
            page = click(web, page, "formSenha:gravar");
            // Still without the current password, the mismatch between new and confirmation is
            // what gets reported.
            assertEquals("A confirmação da senha é diferente da nova senha.", text(page, "messages"));
            type(page, "formSenha:senhaAtual", "maria");
            type(page, "formSenha:novaSenha", "nova1");
            type(page, "formSenha:confirmaSenha", "nova1");
            page = click(web, page, "formSenha:gravar");
            // A successful change ends the session and returns to login.
            assertTrue(page.getUrl().toString().endsWith("/paginas/login/login.jsf"));
            // The new password works right away.
            assertTrue(login(web, "maria", "nova1").getUrl().toString().endsWith("bemVindo.jsf"));
            page = open(web, "/paginas/login/alteraSenha.jsf");
            type(page, "formSenha:senhaAtual", "nova1");
            type(page, "formSenha:novaSenha", "maria");
            type(page, "formSenha:confirmaSenha", "outra");
            // This form is submitted with the formSenha:grava button; after success a message box
            // appears whose button leads to the welcome page.
            page = click(web, page, "formSenha:grava");
            assertEquals("A confirmação da senha é diferente da nova senha.", text(page, "messages"));
            type(page, "formSenha:confirmaSenha", "maria");
            page = click(web, page, "formSenha:grava");
            page = click(web, page.querySelector("#pelveriaMessageBody button"));
            assertTrue(page.getUrl().toString().endsWith("/paginas/login/bemVindo.jsf"));
        }
    }

    @Test
    void logout() throws Exception {
        try (WebClient web = browser()) {
            // Starts with a tenant id in the query string to check that logout keeps it.
            open(web, "/?multiTenantId=7");
            HtmlPage page = login(web, "admin", "admin");
            page = click(web, page, "formHeader:logout");
            // Logout returns to login with the same multiTenantId.
            assertTrue(page.getUrl().toString().endsWith("/paginas/login/login.jsf?multiTenantId=7"), page.getUrl().toString());
            page = login(web, "admin", "admin");
            page = open(web, "/paginas/login/alteraSenha.jsf");
            // sair on the password page also returns to login.
            page = click(web, page, "formSenha:sair");
            assertTrue(page.getUrl().toString().endsWith("/paginas/login/login.jsf"));
        }
    }
}
