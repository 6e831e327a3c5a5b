/*
 * Drives the example components page as admin, filling converter-backed inputs, the composite
 * phone and address components and the list editors, then submitting and checking both the
 * rendered result text and the values written back into the inputs. Every test starts from the
 * private one-argument open, which logs in before loading the page. Results are read from
 * form:result, whose text is a run of values separated by " | ", so tests match by prefix, suffix
 * or split. The address lookup runs from a change event on the zip input, once on this page and
 * once on the order list's address form.
 */
package br.com.pelveria.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.jupiter.api.Test;

/**
 * Conversores e componentes compostos na página de exemplo (CEP pelo substituto de stubs/cep);
 * o endereço sem atributo value na lista de pedidos dos testes.
 */
class ComponentsIT extends WebSupport {

    /**
     * Each date or time field is typed in its display format and comes back in the result in
     * another form: 03/2024 in monthYear becomes 2024-03-01, while 11/2023 in yearMonth stays
     * 2023-11, so the two month fields are rendered differently.
     */
    @Test
    void convertersRoundTrip() throws Exception {
        try (WebClient web = browser()) {
            HtmlPage page = open(web);
            set(page, "form:date", "20/06/2024");
            set(page, "form:time", "08:15");
            set(page, "form:monthYear", "03/2024");
            set(page, "form:yearMonth", "11/2023");
            // Ticks the first checkbox box found on the page; the expected result has true in the
            // fifth slot.
            page.<HtmlElement>querySelector(".ui-chkbox-box").click();
            // Options are chosen by their value attribute, and the result shows labels: value 2
            // here is expected back as Beta, and value 3 below as Gama.
            page.<HtmlSelect>getHtmlElementById("form:entity").setSelectedAttribute("2", true);
            page.<HtmlSelect>getHtmlElementById("form:entityForClass").setSelectedAttribute("3", true);
            // Moves the first source option into the pick list target with plain DOM calls,
            // bypassing the widget, so the submitted target holds just that option and the result
            // shows [Alfa].
            page.executeJavaScript("document.getElementById('form:pickList_target').appendChild("
                    + "document.getElementById('form:pickList_source').options[0])");
            page = click(web, page, "form:enviar");
            // Only the start is compared because further values follow the pick list in the result
            // text.
            assertTrue(result(page).startsWith("2024-06-20 | 08:15 | 2024-03-01 | 2023-11 | true | Beta | Gama | [Alfa] |"), result(page));
            // The time input is rendered back with seconds, so 08:15 typed returns as 08:15:00.
            assertEquals("08:15:00", value(page, "form:time"));
        }
    }

    @Test
    void emptyAndInvalidDates() throws Exception {
        try (WebClient web = browser()) {
            HtmlPage page = open(web);
            set(page, "form:date", "");
            set(page, "form:monthYear", "");
            page = click(web, page, "form:enviar");
            // The limit of -1 keeps trailing empty strings, so an empty value still holds its
            // slot; index 0 is the date and index 2 the month/year value.
            String[] values = result(page).split(" \\| ", -1);
            // Joining both slots checks in one assertion that each empty input was submitted as an
            // empty value.
            assertEquals("", values[0] + values[2], result(page));
            set(page, "form:monthYear", "13/2024");
            page = click(web, page, "form:enviar");
            // Month 13 fails conversion, and the error appears in the messages component.
            assertEquals("Não foi possível converter a data 13/2024", text(page, "messages"));
        }
    }

    @Test
    void addressFromCep() throws Exception {
        try (WebClient web = browser()) {
            // The cep helper fires the change event and returns the page the window holds after
            // the lookup's ajax.
            HtmlPage page = cep(web, open(web), "01310-100");
            assertEquals("Avenida Paulista Bela Vista São Paulo SP", value(page, "form:publicPlace") + " "
                    + value(page, "form:district") + " " + value(page, "form:county") + " " + value(page, "form:state"));
            // The state combo must follow the looked-up state, so its selected option carries the
            // value SP.
            assertEquals("SP", page.<HtmlSelect>getHtmlElementById("form:stateCombo").getSelectedOptions().get(0).getValueAttribute());
            page = cep(web, page, "99999-999");
            // For an unknown zip code the zip text stays as typed while street and county are
            // empty, so the three joined equal just the zip.
            assertEquals("99999-999", value(page, "form:zipCode") + value(page, "form:publicPlace") + value(page, "form:county"));

            // This is the inherited two-argument open, without the login and extra wait of the
            // local one-argument overload; the session from the login above is reused.
            page = WebSupport.open(web, "/paginas/order/orderList.jsf");
            set(page, "formAddress:zipCode", "01310-100");
            // The change event is fired explicitly to run the lookup, and the page is read from
            // the window afterwards because the ajax may have replaced it.
            page.getHtmlElementById("formAddress:zipCode").fireEvent("change");
            web.waitForBackgroundJavaScript(5000);
            page = (HtmlPage) web.getCurrentWindow().getEnclosedPage();
            assertEquals("Avenida Paulista", value(page, "formAddress:publicPlace"));
        }
    }

    @Test
    void phoneSplitAndJoin() throws Exception {
        try (WebClient web = browser()) {
            HtmlPage page = open(web);
            // The stored phone is shown split into three inputs: area code, prefix and suffix.
            assertEquals("11 91234 5678", value(page, "form:phone:ddd") + " " + value(page, "form:phone:prefixo") + " " + value(page, "form:phone:sufixo"));
            set(page, "form:phone:ddd", "21");
            set(page, "form:phone:prefixo", "2345");
            set(page, "form:phone:sufixo", "6789");
            page = click(web, page, "form:enviar");
            // The parts are joined without separators on submit: 21 + 2345 + 6789 gives
            // 2123456789.
            assertTrue(result(page).contains("| 2123456789 |"), result(page));
            assertEquals("21 2345 6789", value(page, "form:phone:ddd") + " " + value(page, "form:phone:prefixo") + " " + value(page, "form:phone:sufixo"));
        }
    }

    @Test
    void decimalAndDoubleLists() throws Exception {
        try (WebClient web = browser()) {
            // Clicks editar first; the value inputs below are looked up only after that click.
            HtmlPage page = click(web, open(web), "form:decimals:editar");
            set(page, "form:decimals:value0_input", "1,5");
            // adicionar adds a second row, whose input carries index 1.
            page = click(web, page, "form:decimals:adicionar");
            set(page, "form:decimals:value1_input", "2");
            page = click(web, page, "form:enviar");
            // The decimal list is rendered with a semicolon after each item, 1,5;2;, and the last
            // slot still shows [1.5].
            assertTrue(result(page).endsWith("| 1,5;2; | [1.5]"), result(page));
            set(page, "form:doubles:item", "2.5");
            page = click(web, page, "form:doubles:add");
            // Removing row 0 drops the 1.5 that was there, so only the added 2.5 remains.
            page = click(web, page, "form:doubles:itens:0:remove");
            assertTrue(result(page).endsWith("| 1,5;2; | [2.5]"), result(page));
        }
    }

    /**
     * Logs in as admin on every call, then waits 2 seconds more on top of the 5 seconds already
     * waited inside the login helper.
     */
    private static HtmlPage open(WebClient web) throws Exception {
        login(web, "admin", "admin");
        HtmlPage page = open(web, "/paginas/example/components.jsf");
        web.waitForBackgroundJavaScript(2000);
        return page;
    }

    /**
     * Returns the window's current page rather than the given one, because the change event's ajax
     * may replace it.
     */
    private static HtmlPage cep(WebClient web, HtmlPage page, String cep) {
        set(page, "form:zipCode", cep);
        page.getHtmlElementById("form:zipCode").fireEvent("change");
        web.waitForBackgroundJavaScript(5000);
        return (HtmlPage) web.getCurrentWindow().getEnclosedPage();
    }

    /**
     * Casts to HtmlInput, so the id must name an input element; a select or span fails with
     * ClassCastException.
     */
    private static void set(HtmlPage page, String id, String value) {
        page.<HtmlInput>getHtmlElementById(id).setValue(value);
    }

    private static String value(HtmlPage page, String id) {
        return page.<HtmlInput>getHtmlElementById(id).getValue();
    }

    /**
     * Uses the text content of the element, so the separators and every value appear exactly as
     * rendered.
     */
    private static String result(HtmlPage page) {
        return page.getHtmlElementById("form:result").getTextContent();
    }
}
