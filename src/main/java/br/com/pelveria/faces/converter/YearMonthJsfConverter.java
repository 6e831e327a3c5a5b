/*
 * Converts between YearMonth and text in "MM/yyyy" form. getAsObject treats blank or mask-only
 * input as no value and accepts a full "dd/MM/yyyy" value by dropping its day part. When it cannot
 * parse the text it returns null instead of raising a conversion error. getAsString formats the
 * value back to "MM/yyyy".
 */
package br.com.pelveria.faces.converter;

import java.io.Serializable;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

@FacesConverter(value = "br.com.pelveria.faces.converter.yearMonthConverter")
public class YearMonthJsfConverter implements Serializable, Converter {

    @Override
    public YearMonth getAsObject(FacesContext context, UIComponent component, String value) {
        try {
            String newValue = value;
            if (newValue == null || newValue.isEmpty() || newValue.replaceAll("_", "")
                                                                 .replace("/", "")
                                                                 .isEmpty()) {
                return null;
            }
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM/yyyy");
            // A 10-character value shaped like "dd/MM/yyyy" loses its first three characters and
            // becomes "MM/yyyy". Values of any other length are parsed as they are.
            newValue = newValue.length() == 10 ? newValue.substring(3) : newValue;
            return YearMonth.parse(newValue, formatter);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        if (value == null) {
            return null;
        }
        if (value.toString().isEmpty()) {
            return "";
        }
        YearMonth yearMonth = (YearMonth) value;
        return yearMonth.format(DateTimeFormatter.ofPattern("MM/yyyy"));
    }

}
