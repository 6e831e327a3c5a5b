/*
 * Maps a tri-state checkbox's text to a Boolean: "1" is true, "2" is false, and anything else,
 * including blank or mask-only input, is null. getAsString reverses this and sends null to "0".
 */
package br.com.pelveria.faces.converter;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

@FacesConverter(value = "br.com.pelveria.faces.converter.triStateCheckBoxSNJsfConverter")
public class TriStateCheckBoxSNJsfConverter implements Serializable, Converter {

    @Override
    public Boolean getAsObject(FacesContext context, UIComponent component, String value) {
        String newValue = value;
        // Input made only of underscores and slashes, such as "_/_", counts as empty.
        if (newValue == null || newValue.isEmpty() || newValue.replaceAll("_", "")
                                                             .replace("/", "")
                                                             .isEmpty()) {
            return null;
        }
        if ("2".equals(newValue)) {
            return false;
        } else if ("1".equals(newValue)) {
            return true;
        } else {
            return null;
        }
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        if (value == null) {
            return "0";
        }
        // Boolean.valueOf is true only for the text "true" in any case, so any other non-null
        // value, for example "abc", maps to "2".
        if (Boolean.valueOf(value.toString()) == true) {
            return "1";
        } else if (Boolean.valueOf(value.toString()) == false) {
            return "2";
        }
        return "0";
    }

}
