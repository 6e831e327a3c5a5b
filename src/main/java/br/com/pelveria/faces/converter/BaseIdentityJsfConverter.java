/*
 * Converts IIdentity entities to string keys and back, using the component's attribute map as a
 * cache. getAsString stores each rendered entity under its key, and getAsObject looks the
 * submitted key up in that same map. getAsObject can only return entities rendered through
 * getAsString on the same component instance; any other key gives null.
 */
package br.com.pelveria.faces.converter;

import br.com.pelveria.core.model.IIdentity;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

/**
 * Converter default a partir de uma classe base onde é converto em uma String e vice-versa
 *
 */
public abstract class BaseIdentityJsfConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext ctx, UIComponent component, String value) {
        if (value == null) {
            return null;
        }
        return getAttributesFrom(component).get(value);
    }

    @Override
    public String getAsString(FacesContext ctx, UIComponent component, Object value) {
        // Null and the empty string pass through unchanged. Any other value must be an IIdentity
        // or the cast throws ClassCastException.
        if (value == null || "".equals(value)) {
            return (String) value;
        } else {
            IIdentity identity = (IIdentity) value;
            addAttribute(component, identity);
            return getKey(identity);
        }
    }

    private static void addAttribute(UIComponent component, IIdentity identity) {
        String key = getKey(identity);
        getAttributesFrom(component).put(key, identity);
    }

    private static String getKey(IIdentity o) {
        // The key is the id as decimal text, for example id 42 gives "42". An entity without an id
        // falls back to its toString().
        return o.getId() == null ? o.toString() : Long.toString(o.getId());
    }

    private static Map<String, Object> getAttributesFrom(UIComponent component) {
        return component.getAttributes();
    }
}
