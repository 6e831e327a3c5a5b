package br.com.pelveria.faces.converter;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.FacesConverter;

/**
 * Converter de LocalDate de MM/yyyy para String e vice-versa
 *
 */
@FacesConverter("br.com.pelveria.faces.converter.monthYearConverter")
public class MonthYearJsfConverter implements Serializable, Converter {

    @Override
    public LocalDate getAsObject(FacesContext context, UIComponent component, String value) {
        // An empty field gives null. Text that does not parse gives a conversion error.
        if (value == null || value.isBlank()) {
            return null;
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Input is "MM/yyyy". The "01/" prefix stores the first day of the month.
        try {
            return LocalDate.parse("01/" + value, formatter);
        } catch (DateTimeParseException ex) {
            throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Não foi possível converter a data " + value, null), ex);
        }
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        if (value == null) return "";

        LocalDate dateValue = (LocalDate) value;
        // The day is dropped on output, so a round trip turns any day into 1.
        return dateValue.format(DateTimeFormatter.ofPattern("MM/yyyy"));
    }

}
