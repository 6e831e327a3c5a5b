/*
 * Saves company parameters and an uploaded logo on the parameter page, checks the error raised for
 * a closing day of 31, and then, in a second browser client with a new login, reads the saved
 * values back and downloads the logo. The company name and the logo content share one generated
 * value, so both the field and the download are compared with it. Parameter inputs are found by an
 * id fragment through the input helper.
 */
package br.com.pelveria.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlFileInput;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * Parâmetros (o menu "Empresa" também declarado pela aplicação dos testes aparece uma vez)
 * gravados e lidos de novo após novo login, erro com menu/aba/grupo, envio e download de arquivo.
 */
class ParameterIT extends WebSupport {

    private static final String PAGE = "/paginas/parameter/parameter.jsf";

    private static HtmlInput input(HtmlPage page, String parameter) {
        // Returns the first input whose id contains the fragment, or null when none matches.
        return page.getFirstByXPath("//input[contains(@id,'" + parameter + "')]");
    }

    @Test
    void saveUploadAndDownload() throws Exception {
        // The nanoTime suffix makes the value differ on each run, so the later reads prove this
        // save took effect.
        String name = "ACME " + System.nanoTime();
        File logo = File.createTempFile("logo", ".txt");
        Files.writeString(logo.toPath(), name);
        try (WebClient web = browser()) {
            open(web, "/");
            login(web, "admin", "admin");
            HtmlPage page = open(web, PAGE);
            // One Empresa heading and one company name input, even though the menu is declared in
            // two places.
            assertEquals(1, page.getByXPath("//h3[.='Empresa']").size());
            assertEquals(1, page.getByXPath("//input[contains(@id,'ParameterCompanyName')]").size());
            input(page, "ParameterCompanyName").setValue(name);
            input(page, "ParameterClosingDay").setValue("10");
            HtmlFileInput file = page.getFirstByXPath("//input[@type='file']");
            file.setFiles(logo);
            file.fireEvent("change");
            // Waits for the change-triggered upload to finish before the save.
            web.waitForBackgroundJavaScript(5000);
            page = click(web, page, "formParameter:gravar");
            // Exactly one success toast after the first save.
            assertEquals(1, page.querySelectorAll(".toast-success").size());
            input(page, "ParameterClosingDay").setValue("31");
            page = click(web, page, "formParameter:gravar");
            // Day 31 is refused, and the error names the parameter by its menu, tab, group and
            // label path.
            assertTrue(page.querySelector(".toast-error").asNormalizedText()
                    .contains("Empresa -> Fechamento -> Prazos -> Dia do fechamento"), page.asNormalizedText());
        }
        // A new client carries no cookies from the first one, so the values must come from what
        // was saved.
        try (WebClient web = browser()) {
            open(web, "/");
            login(web, "admin", "admin");
            HtmlPage page = open(web, PAGE);
            assertEquals(name, input(page, "ParameterCompanyName").getValue());
            // The refused 31 was not stored; the earlier 10 remains.
            assertEquals("10", input(page, "ParameterClosingDay").getValue());
            HtmlAnchor download = page.getFirstByXPath("//a[contains(@id,'ParameterLogo')]");
            // The logo link returns the file content, which is the generated name written earlier.
            assertEquals(name, download.click().getWebResponse().getContentAsString());
        }
    }
}
