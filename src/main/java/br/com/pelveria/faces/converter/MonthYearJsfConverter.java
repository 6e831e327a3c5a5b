package br.com.pelveria.faces.converter;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

/**
 * Converter de LocalDate de MM/yyyy para String e vice-versa
 *
 */
@FacesConverter("br.com.pelveria.faces.converter.monthYearConverter")
public class MonthYearJsfConverter implements Serializable, Converter {

    @Override
    public LocalDate getAsObject(FacesContext context, UIComponent component, String value) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Input is "MM/yyyy". The "01/" prefix stores the first day of the month, so a null value
        // fails to parse.
        return LocalDate.parse("01/" + value, formatter);
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        if (value == null) return "";

        LocalDate dateValue = (LocalDate) value;
        // The day is dropped on output, so a round trip turns any day into 1.
        return dateValue.format(DateTimeFormatter.ofPattern("MM/yyyy"));
    }

}
