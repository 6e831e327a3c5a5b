/*
 * Converts between text and LocalDateTime. Parsing tries three patterns from most to least
 * precise: with seconds, with minutes, and date only at midnight. Formatting uses the pattern of a
 * PrimeFaces Calendar or DatePicker component when one is set, otherwise dd/MM/yyyy HH:mm:ss.
 * Parsing does not read the component pattern, so text only converts back when that pattern
 * matches one of the three accepted forms.
 */
package br.com.pelveria.faces.converter;

import java.io.Serial;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.FacesConverter;

import org.primefaces.component.calendar.Calendar;
import org.primefaces.component.datepicker.DatePicker;

/**
 * Converter de LocalDateTime para String e vice-versa
 *
 */
@FacesConverter("br.com.pelveria.faces.converter.localDateTimeConverter")
public class LocalDateTimeJsfConverter implements Serializable, Converter {

    @Serial
    private static final long serialVersionUID = -482895881944630237L;

    @Override
    public LocalDateTime getAsObject(FacesContext context, UIComponent component, String value) {
        // Blank or null input means an empty field and yields null.
        if (value == null || value.isBlank()) return null;
        try {
            return LocalDateTime.parse(value, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        } catch (Exception ex) {
            // Any failure of the previous pattern, not only a parse exception, moves on to the
            // next one. Input in the form "dd/MM/yyyy HH:mm" fails the first pattern and matches
            // here.
            try {
                return LocalDateTime.parse(value, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
            } catch (Exception ex2) {
                // If the date-only form also fails, the user gets a conversion error.
                LocalDate localDate;
                try {
                    localDate = LocalDate.parse(value, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                } catch (DateTimeParseException ex3) {
                    throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Não foi possível converter a data " + value, null), ex3);
                }
                // Date-only input is completed with 00:00:00.
                return LocalDateTime.of(localDate, LocalTime.MIDNIGHT);
            }
        }
    }

    @Override
    public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object value) {
        // Null renders as null here, while the LocalDate converter renders null as an empty
        // string.
        if (value == null) return null;
        var pattern = "";
        if (Calendar.class.isAssignableFrom(uiComponent.getClass())) pattern = ((Calendar) uiComponent).getPattern();
        // This check runs after the Calendar check, so for a component that is both, the
        // DatePicker pattern wins.
        if (DatePicker.class.isAssignableFrom(uiComponent.getClass()))
            pattern = ((DatePicker) uiComponent).getPattern();
        if (pattern == null || pattern.isBlank()) pattern = "dd/MM/yyyy HH:mm:ss";

        // A Date is formatted with SimpleDateFormat using the same pattern string, in the JVM
        // default time zone.
        if (value instanceof Date) {
            return new SimpleDateFormat(pattern).format(value);
        } else {
            // Any other type must be a LocalDateTime, otherwise the cast throws
            // ClassCastException.
            LocalDateTime dateValue = (LocalDateTime) value;
            return dateValue.format(DateTimeFormatter.ofPattern(pattern));
        }
    }
}
