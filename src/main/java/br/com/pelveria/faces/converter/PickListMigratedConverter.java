/*
 * Converts PrimeFaces PickList items between their text form and the objects held in the pick
 * list's DualListModel. getAsString renders Migrated values through toString. getAsObject reverses
 * that by scanning the model's source list, then its target list, for the first element whose
 * toString equals the submitted text.
 */
package br.com.pelveria.faces.converter;

import br.com.pelveria.core.migration.Migrated;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import org.primefaces.component.picklist.PickList;
import org.primefaces.model.DualListModel;

@FacesConverter(value = "pickListMigratedConverter")
public class PickListMigratedConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        // Stays null when the component is not a PickList or when no element matches, so two items
        // with the same text always resolve to the first one found.
        Object ret = null;
        if (component instanceof PickList) {
            DualListModel dl = (DualListModel) ((PickList) component).getValue();
            for (Object o : dl.getSource()) {
                String id = "" + o;
                if (value.equals(id)) {
                    ret = o;
                    break;
                }
            }
            // The target list is searched only when the source list had no match, so a source item
            // wins over a target item with the same text.
            if (ret == null) {
                for (Object o : dl.getTarget()) {
                    String id = "" + o;
                    if (value.equals(id)) {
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
        // Any value that is not Migrated, including null, is rendered as the empty string.
        String str = "";
        if (value instanceof Migrated) {
            str = value.toString();
        }
        return str;
    }
}
