/*
 * Maps a submitted string back to a Map item of a PickList's DualListModel. It scans the source
 * list, then the target list, and compares each item's toString() with isEqual. For display, a Map
 * becomes its toString(), and anything else becomes "".
 */
package br.com.pelveria.faces.converter;

import br.com.pelveria.util.StringUtils;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import org.primefaces.component.picklist.PickList;
import org.primefaces.model.DualListModel;

/**
 * The DualListModel holds raw Map items, hence the rawtypes suppression.
 */
@SuppressWarnings("rawtypes")
@FacesConverter("br.com.pelveria.faces.converter.pickListMapConverter")
public class PickListMapJsfConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        Object ret = null;
        if (component instanceof PickList) {
            var dualList = ((PickList) component).getValue();
            var dl = (DualListModel<Map>) dualList;
            for (var o : dl.getSource()) {
                var id = "" + o;
                if (isEqual(value, id)) {
                    ret = o;
                    break;
                }
            }
            if (ret == null) {
                for (var o : dl.getTarget()) {
                    var id = "" + o;
                    if (isEqual(value, id)) {
                        ret = o;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        if (value instanceof Map && value != null) return value.toString();
        else return "";
    }

    /**
     * After unescaping, a submitted value that contains "attribute" after its first character is
     * matched loosely. The text following "attribute" (9 characters) must contain the item's text
     * from its last "=" onward. For item "{k=v}" the fragment is "=v}". Any other submitted value
     * must equal the item text exactly.
     */
    private boolean isEqual(String id1, String id2) {
        // Entity-escaped "=" and "/" in the submitted value are unescaped before comparing.
        if (!StringUtils.isNullOrEmpty(id1)) id1 = id1.replaceAll("&#x3D;", "=").replaceAll("&#x2F;", "/");
        // indexOf greater than 0 means an "attribute" at position 0 does not trigger the loose
        // match.
        if (id1.indexOf("attribute") > 0) {
            if (id1.substring(id1.indexOf("attribute") + 9).contains(id2.substring(id2.lastIndexOf("=")))) return true;
        } else {
            if (id1.equals(id2)) return true;
        }
        return false;
    }

}
