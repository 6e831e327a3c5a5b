/*
 * Converts between text and LocalTime. Parsing trims the input and tries HH:mm:ss, then HH:mm. On
 * failure it adds an error message through JsfUtils and throws ValidationException, where the date
 * converters throw ConverterException instead. Formatting uses the Calendar or DatePicker pattern
 * when one is set, otherwise HH:mm:ss.
 */
package br.com.pelveria.faces.converter;

import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.faces.util.JsfUtils;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import org.primefaces.component.calendar.Calendar;
import org.primefaces.component.datepicker.DatePicker;

/**
 * Converter de LocalTime para String e vice-versa
 *
 */
@FacesConverter("br.com.pelveria.faces.converter.localTimeConverter")
public class LocalTimeJsfConverter implements Serializable, Converter {

    @Serial
    private static final long serialVersionUID = -482895881944630237L;

    @Override
    public LocalTime getAsObject(FacesContext context, UIComponent component, String value) {
        // Only null returns null. Blank input trims to "", fails both patterns and reaches the
        // error path.
        if (value == null) return null;
        value = value.trim();
        try {
            return LocalTime.parse(value, DateTimeFormatter.ofPattern("HH:mm:ss"));
        } catch (Exception ex) {
            try {
                return LocalTime.parse(value, DateTimeFormatter.ofPattern("HH:mm"));
            } catch (Exception ex2) {
                // The message is queued before the exception, so the user sees it even though the
                // exception type is not ConverterException.
                JsfUtils.addMessageError("Erro conversão", "Não foi possível converter o horário " + value);
                throw new ValidationException(ex2);
            }
        }
    }

    @Override
    public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object value) {
        if (value == null) return null;
        var pattern = "";
        if (Calendar.class.isAssignableFrom(uiComponent.getClass())) pattern = ((Calendar) uiComponent).getPattern();
        if (DatePicker.class.isAssignableFrom(uiComponent.getClass()))
            pattern = ((DatePicker) uiComponent).getPattern();
        if (pattern == null || pattern.isBlank()) pattern = "HH:mm:ss";

        // Only LocalTime is accepted here; a java.util.Date fails the cast, unlike in the date
        // converters.
        LocalTime dateValue = (LocalTime) value;
        return dateValue.format(DateTimeFormatter.ofPattern(pattern));
    }
}
