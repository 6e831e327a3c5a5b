/*
 * Exercises dynamic fields end to end: after emptying the dynamic field and value tables it checks
 * the batch screen's notice, defines two fields from the product form, then saves, reloads, edits,
 * clones and deletes a product while reading stored values over JDBC. All steps in fieldsAndValues
 * share one browser session and one generated product code, so each relies on the records the
 * previous ones left. The row helper reopens the product list and filters by code before pressing
 * a row button, and ok presses the message box button after each save.
 */
package br.com.pelveria.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * Dois campos dinâmicos na página de produto (exemplo), valores gravados, mostrados de novo,
 * alterados, copiados no clone e apagados com o registro; aviso na tela de dados de batch.
 */
class DynamicIT extends WebSupport {

    /**
     * Returns matches in document order; the test takes index 0 as the Cor field (column 1) and
     * index 1 as the Peso field (column 2).
     */
    private static List<HtmlInput> dynamics(HtmlPage page) {
        return page.getByXPath("//input[contains(@id,':dynamic')]");
    }

    /** Clica no botão da caixa de mensagem (que redireciona quando a mensagem pede). */
    private static HtmlPage ok(WebClient web, HtmlPage page) throws Exception {
        return click(web, page.querySelector("#pelveriaMessageBody button"));
    }

    /**
     * Filters on the first text filter and clicks the first button titled with the action, so the
     * code must be unique for that button to belong to the wanted product.
     */
    private static HtmlPage row(WebClient web, String code, String action) throws Exception {
        HtmlPage page = open(web, "/paginas/example/productList.jsf");
        ((HtmlInput) page.getHtmlElementById("formList:tabs:0:rows:0:fields:0:text")).setValue(code);
        page = click(web, page, "formList:search");
        return click(web, page.getFirstByXPath("//button[@title='" + action + "']"));
    }

    /**
     * Values are linked to products through ENTITY_ID and sorted as text, so after the edit "12"
     * sorts ahead of "Azul" (digit before letter) and get(0) is the weight.
     */
    private static List<Object[]> values(String code) throws Exception {
        return query("select v.VALUE_DYNAMIC from PELVERIA_VALUE_DYNAMIC v join EXAMPLE_PRODUCT p on p.ID = v.ENTITY_ID"
                + " where p.CODE = ? order by v.VALUE_DYNAMIC", code);
    }

    @Test
    void fieldsAndValues() throws Exception {
        // Values are deleted before their fields; emptying both makes the counts and the final
        // empty list reflect only this test.
        sql("delete from PELVERIA_VALUE_DYNAMIC");
        sql("delete from PELVERIA_FIELD_DYNAMIC");
        // The nanoTime suffix gives a new product code on each run, so leftover products do not
        // collide.
        String code = "P" + System.nanoTime();
        try (WebClient web = browser()) {
            open(web, "/");
            login(web, "admin", "admin");
            // Opens a new batch form and asks for its dynamic fields, where a notice is expected
            // instead of a field editor.
            HtmlPage page = click(web, open(web, "/paginas/batch/batchList.jsf"), "formList:insert");
            page = click(web, page, "formData:listDynamic");
            assertTrue(page.asNormalizedText().contains("Não está ATIVA"), page.asNormalizedText());

            page = click(web, open(web, "/paginas/example/productList.jsf"), "formList:insert");
            for (String label : new String[]{"Cor", "Peso"}) {
                page = click(web, page, "formData:insertDynamic");
                // The field form arrives with productData in formData:page, so the new fields are
                // created for the product form.
                assertEquals("productData", ((HtmlInput) page.getHtmlElementById("formData:page")).getValue());
                page.getHtmlElementById("formData:label").type(label);
                ((HtmlInput) page.getHtmlElementById("formData:row")).setValue("1");
                ((HtmlInput) page.getHtmlElementById("formData:column")).setValue(label.equals("Cor") ? "1" : "2");
                // Each save is acknowledged through the message box, which returns to the product
                // form, as the path check after the loop confirms.
                page = ok(web, click(web, page, "formData:save"));
            }
            assertTrue(page.getUrl().getPath().endsWith("productData.jsf"), page.getUrl().toString());
            page.getHtmlElementById("formData:code").type(code);
            page.getHtmlElementById("formData:name").type("Mesa");
            dynamics(page).get(0).type("Azul");
            dynamics(page).get(1).type("10");
            ok(web, click(web, page, "formData:save"));
            // One stored value per field, two in all.
            assertEquals(2, values(code).size());

            page = row(web, code, "change");
            assertEquals("Azul", dynamics(page).get(0).getValue());
            assertEquals("10", dynamics(page).get(1).getValue());
            // Only the second field changes, from 10 to 12.
            dynamics(page).get(1).setValue("12");
            ok(web, click(web, page, "formData:save"));
            assertEquals("12", values(code).get(0)[0]);

            page = row(web, code, "clone");
            // The clone needs a different code, so the C prefix is added before saving.
            type(page, "formData:code", "C" + code);
            ok(web, click(web, page, "formData:save"));
            assertEquals(2, values("C" + code).size());
            // Removes the clone so that, once the original is deleted, no values for either
            // product remain.
            ok(web, click(web, row(web, "C" + code, "delete"), "formData:save"));

            page = row(web, code, "delete");
            ok(web, click(web, page, "formData:save"));
            page = open(web, "/paginas/dynamic/valueDynamicList.jsf");
            page = click(web, page, "formList:search");
            // With both products gone, the value list search finds no records.
            assertTrue(page.asNormalizedText().contains("Nenhum registro encontrado"), page.asNormalizedText());
        }
    }
}
