/*
 * Converts between dd/MM/yyyy text and LocalDate. Input is accepted either as a full date or as a
 * seven-character month and year. For display, java.util.Date values are formatted in the same
 * pattern, and null becomes an empty string.
 */
package br.com.pelveria.faces.converter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.FacesConverter;

/**
 * Converter de LocalDate para String e vice-versa
 *
 */
@FacesConverter("br.com.pelveria.faces.converter.localDateConverter")
public class LocalDateJsfConverter implements Serializable, Converter {

    /**
     * Seven is the length of "MM/yyyy".
     */
    public static final int SEVEN = 7;

    @Override
    public LocalDate getAsObject(FacesContext context, UIComponent component, String value) {
        // An empty field gives null. Text that does not parse gives a conversion error.
        if (value == null || value.isBlank()) {
            return null;
        }
        var newValue = value;
        // Any seven-character input gets the "01/" prefix, turning "MM/yyyy" into "01/MM/yyyy",
        // the first day of that month. Seven characters in any other shape still fail to parse
        // below.
        if (newValue.length() == SEVEN) {
            newValue = "01/" + newValue;
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        try {
            return LocalDate.parse(newValue, formatter);
        } catch (DateTimeParseException ex) {
            throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Não foi possível converter a data " + value, null), ex);
        }
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        if (value == null) {
            return "";
        }
        // A Date is formatted with SimpleDateFormat, which uses the JVM default time zone.
        if (Date.class.isAssignableFrom(value.getClass())) {
            Date date = (Date) value;
            return new SimpleDateFormat("dd/MM/yyyy").format(date);
        }
        // Any other type must be a LocalDate, otherwise the cast throws ClassCastException.
        LocalDate dateValue = (LocalDate) value;
        return dateValue.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }
}
