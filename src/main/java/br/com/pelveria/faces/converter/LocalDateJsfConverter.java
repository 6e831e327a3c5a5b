package br.com.pelveria.faces.converter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

/**
 * Converter de LocalDate para String e vice-versa
 *
 */
@FacesConverter("br.com.pelveria.faces.converter.localDateConverter")
public class LocalDateJsfConverter implements Serializable, Converter {

    public static final int SEVEN = 7;

    @Override
    public LocalDate getAsObject(FacesContext context, UIComponent component, String value) {
        // value must be non-null. Text that does not parse throws DateTimeParseException.
        var newValue = value;
        // A seven-character "MM/yyyy" value becomes "01/MM/yyyy", the first day of that month.
        if (newValue.length() == SEVEN) {
            newValue = "01/" + newValue;
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        return LocalDate.parse(newValue, formatter);
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        if (value == null) {
            return "";
        }
        // java.util.Date values are accepted too, and are formatted with the same pattern.
        if (Date.class.isAssignableFrom(value.getClass())) {
            Date date = (Date) value;
            return new SimpleDateFormat("dd/MM/yyyy").format(date);
        }
        LocalDate dateValue = (LocalDate) value;
        return dateValue.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }
}
