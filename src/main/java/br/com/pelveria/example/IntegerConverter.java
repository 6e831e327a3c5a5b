/*
 * Converts between request text and Integer for JSF fields. Null or blank text becomes null, and
 * null becomes an empty string, so an empty field round-trips without an error.
 */
package br.com.pelveria.example;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.FacesConverter;

/**
 * Aplicação de exemplo: converter de número inteiro usado pelo parâmetro {@link ParameterClosingDay}.
 */
@FacesConverter("exemplo.integerConverter")
public class IntegerConverter implements Converter<Integer> {

    @Override
    public Integer getAsObject(FacesContext context, UIComponent component, String value) {
        try {
            // Whitespace is trimmed before parsing, so " 15 " gives 15, while "   " gives null
            // instead of a parse failure.
            return value == null || value.isBlank() ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException ex) {
            // Text such as "abc", or a number outside the int range, is reported as an error-level
            // faces message that quotes the raw input.
            throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Número inválido: " + value, null));
        }
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Integer value) {
        return value == null ? "" : value.toString();
    }
}
