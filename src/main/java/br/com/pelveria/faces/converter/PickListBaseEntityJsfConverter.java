/*
 * Maps a submitted id back to an entity by scanning the PickList's DualListModel. It searches the
 * source list first, then the target list, and returns the first entity whose id text equals the
 * value. For display, an entity becomes its id's toString(), or "" when it is not an IIdentity or
 * has no id.
 */
package br.com.pelveria.faces.converter;

import br.com.pelveria.core.model.IIdentity;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import org.primefaces.component.picklist.PickList;
import org.primefaces.model.DualListModel;

/**
 * Converter entre o id do IIdentity e Entity utilizando o PickList do Primefaces como componente
 *
 */
@FacesConverter("br.com.pelveria.faces.converter.pickListBaseEntityConverter")
public class PickListBaseEntityJsfConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        // Components other than a PickList always yield null.
        Object ret = null;
        if (component instanceof PickList) {
            var dl = (DualListModel<IIdentity>) ((PickList) component).getValue();
            for (var o : dl.getSource()) {
                // Concatenating with "" turns a null id into "null". Such entities render as ""
                // through getAsString, so their rendered value never matches them here.
                var id = "" + o.getId();
                // The submitted value must be non-null when the component is a PickList.
                if (value.equals(id)) {
                    ret = o;
                    break;
                }
            }
            if (ret == null) {
                for (var o : dl.getTarget()) {
                    var id = "" + o.getId();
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
        if (value instanceof IIdentity && ((IIdentity) value).getId() != null)
            return ((IIdentity) value).getId().toString();
        else return "";
    }
}
