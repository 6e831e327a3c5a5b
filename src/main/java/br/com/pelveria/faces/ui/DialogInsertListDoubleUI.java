/*
 * JSF input component whose value is a list of Doubles, edited in place: a pending item is
 * appended to it or removed from it, and the current list is then fed back as the submitted value.
 */
package br.com.pelveria.faces.ui;

import java.util.List;

import javax.faces.component.FacesComponent;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

@FacesComponent("br.com.pelveria.faces.ui.DialogInsertListDoubleUI")
public class DialogInsertListDoubleUI extends UIInput implements NamingContainer {

	private Double item;

	@Override
	public String getFamily() {
		return "javax.faces.NamingContainer";
	}

	public Double getItem() {
		return item;
	}

	public void setItem(Double item) {
		this.item = item;
	}

	public void addItem() {
		if (getValue() == null)
			return;
		((List<Double>) getValue()).add(item);
		// Clear the pending item after appending it, so the next add starts empty.
		item = null;
	}

	public void removeItem(Double item) {
		if (getValue() == null)
			return;
		((List<Double>) getValue()).remove(item);
	}

	@Override
	public void decode(FacesContext context) {
		// Use the current list as the submitted value rather than request data, so decoding works
		// on the list as edited.
		setSubmittedValue(getValue());
		super.decode(context);
	}

	@Override
	public Object getSubmittedValue() {
		return getValue();
	}
}
