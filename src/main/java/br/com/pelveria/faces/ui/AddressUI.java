/*
 * Backs an address input built from child inputs held in the zipCode, publicPlace,
 * numberPublicPlace, complement, district, county and state fields, with the state also kept in a
 * select, stateCombo. The component reads and writes these children directly through its fields.
 * searchCep looks up the submitted zip code through a CepService taken from CDI, fills the
 * children and keeps the result in the "value" attribute. encodeBegin pushes the "disabled" flag
 * to the children and, when that attribute holds a zip code, copies its fields back into them
 * before rendering. getSubmittedValue goes the other way, writing the children's submitted values
 * into the component's value object.
 */
package br.com.pelveria.faces.ui;

import br.com.pelveria.core.model.IAddress;
import br.com.pelveria.util.br.CepBean;
import br.com.pelveria.util.br.CepService;

import java.io.IOException;
import java.io.Serializable;

import javax.enterprise.inject.spi.CDI;
import javax.faces.component.FacesComponent;
import javax.faces.component.UIInput;
import javax.faces.component.UISelectOne;
import javax.faces.context.FacesContext;

/**
 * Represents address data input data on the page
 * <p>
 * Address is filled out automatically from the zip code. {@link br.com.pelveria.util.br.CepService}
 *
 */
@FacesComponent("br.com.pelveria.faces.ui.AddressUI")
public class AddressUI extends UIInput implements IAddress<UIInput> {

	private UIInput zipCode;
	private UIInput publicPlace;
	private UIInput numberPublicPlace;
	private UIInput complement;
	private UIInput district;
	private UIInput county;
	private UIInput state;
	private UISelectOne stateCombo;

	/**
	 * Reports the naming-container family instead of UIInput's own, so JSF looks up the renderer
	 * registered for that family.
	 */
	@Override
	public String getFamily() {
		return "javax.faces.NamingContainer";
	}
	
	@Override
	public UIInput getZipCode() {
		return zipCode;
	}

	@Override
	public void setZipCode(UIInput zipCode) {
		this.zipCode = zipCode;
	}

	@Override
	public UIInput getPublicPlace() {
		return publicPlace;
	}

	@Override
	public void setPublicPlace(UIInput publicPlace) {
		this.publicPlace = publicPlace;
	}

	@Override
	public UIInput getNumberPublicPlace() {
		return numberPublicPlace;
	}

	@Override
	public void setNumberPublicPlace(UIInput numberPublicPlace) {
		this.numberPublicPlace = numberPublicPlace;
	}

	@Override
	public UIInput getComplement() {
		return complement;
	}

	@Override
	public void setComplement(UIInput complement) {
		this.complement = complement;
	}

	@Override
	public UIInput getDistrict() {
		return district;
	}

	@Override
	public void setDistrict(UIInput district) {
		this.district = district;
	}

	@Override
	public UIInput getCounty() {
		return county;
	}

	@Override
	public void setCounty(UIInput county) {
		this.county = county;
	}

	@Override
	public UIInput getState() {
		return state;
	}

	@Override
	public void setState(UIInput state) {
		this.state = state;
	}

	public UISelectOne getStateCombo() {
		return stateCombo;
	}

	public void setStateCombo(UISelectOne stateCombo) {
		this.stateCombo = stateCombo;
	}	

	/**
	 * Search address by zipCode find on the page
	 * <p>
	 * Put the values in their respective data input address.
	 */
	public void searchCep() {
		
		// Nothing is looked up until the zip code input has a submitted value in this request; a
		// null leaves every child and the "value" attribute untouched.
		if (this.zipCode.getSubmittedValue() == null) {
			return;
		}
		// The service is fetched from the current CDI container on each call rather than kept in a
		// field, and the raw submitted value goes in through toString, before any converter has
		// run.
		CepBean cepBean = CDI.current().select(CepService.class).get().buscaCep(this.zipCode.getSubmittedValue().toString());
		// The zip code input takes the service's form of the zip code, replacing what was typed.
		this.zipCode.setValue(cepBean.getCep());
		this.publicPlace.setValue(cepBean.getLogradouro());
		// Complement is reset to an empty string on every lookup, while numberPublicPlace is left
		// as it is and only copied into the stored value below.
		this.complement.setValue("");
		this.district.setValue(cepBean.getBairro());
		this.county.setValue(cepBean.getCidade());
		this.state.setValue(cepBean.getEstado());
		// The one state from the lookup goes to both the text input and the select, so either one
		// shows it.
		this.stateCombo.setValue(cepBean.getEstado());

		// The lookup result is stored in the "value" attribute. When that attribute is absent, a
		// fresh AddressValue holds the data. This lets encodeBegin find a non-blank zip code and
		// restore these fields.
		IAddress value = this.getAttributeValue("value", null);
		if (value == null) {
			value = new AddressValue();
		}
		value.setPublicPlace(this.publicPlace.getValue());
		value.setNumberPublicPlace(this.numberPublicPlace.getValue());
		value.setComplement(this.complement.getValue());
		value.setCounty(this.county.getValue());
		value.setDistrict(this.district.getValue());
		value.setState(this.state.getValue());
		value.setZipCode(this.zipCode.getValue());
		// Putting the object back matters for a new AddressValue, which is not yet in the
		// attribute map; for an existing value it stores the same, now updated, instance.
		this.getAttributes().put("value", value);
	}

	/**
	 * Returns the attribute under key, or defaultValue when it is absent or null. The cast is
	 * unchecked, so a stored object of another type fails with ClassCastException where the caller
	 * assigns it, not here.
	 */
	@SuppressWarnings("unchecked")
	private <T> T getAttributeValue(String key, T defaultValue) {
		T value = (T) this.getAttributes().get(key);
		if (value != null) {
			return value;
		}
		return defaultValue;
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		// The disabled flag defaults to false and is copied to each bound child on every render;
		// null children are skipped, so this part works with only some of them bound.
		Boolean disabled = getAttributeValue("disabled", false);
		if (this.zipCode != null) {
			this.zipCode.getAttributes().put("disabled", disabled);
		}
		if (this.publicPlace != null) {
			this.publicPlace.getAttributes().put("disabled", disabled);
		}
		if (this.numberPublicPlace != null) {
			this.numberPublicPlace.getAttributes().put("disabled", disabled);
		}
		if (this.complement != null) {
			this.complement.getAttributes().put("disabled", disabled);
		}
		if (this.district != null) {
			this.district.getAttributes().put("disabled", disabled);
		}
		if (this.county != null) {
			this.county.getAttributes().put("disabled", disabled);
		}
		if (this.state != null) {
			this.state.getAttributes().put("disabled", disabled);
		}
		if (this.stateCombo != null) {
			this.stateCombo.getAttributes().put("disabled", disabled);
		}
		// Rendering keeps the children's own values when there is no stored address or its zip
		// code is null or blank, for example a zip code of three spaces.
		IAddress value = this.getAttributeValue("value", null);
		if (value == null || value.getZipCode() == null || value.getZipCode().toString().isBlank()) {
			super.encodeBegin(context);
			return;
		}
		// From here all eight child references are used without null checks, so every one must be
		// set whenever a stored zip code exists. The select again mirrors the single state field.
		this.zipCode.setValue(value.getZipCode());
		this.publicPlace.setValue(value.getPublicPlace());
		this.numberPublicPlace.setValue(value.getNumberPublicPlace());
		this.complement.setValue(value.getComplement());
		this.district.setValue(value.getDistrict());
		this.county.setValue(value.getCounty());
		this.state.setValue(value.getState());
		this.stateCombo.setValue(value.getState());
		super.encodeBegin(context);
	}
		
	@Override
	public Object getSubmittedValue() {
		// The component's value must be an IAddress. It is updated in place with the children's
		// raw submitted values and returned as the submitted value; a null value makes the whole
		// submission null.
		IAddress value = (IAddress) this.getValue();
		if (value == null) {
			return value;
		}
		value.setZipCode(this.zipCode.getSubmittedValue());
		value.setPublicPlace(this.publicPlace.getSubmittedValue());
		value.setNumberPublicPlace(this.numberPublicPlace.getSubmittedValue());
		value.setComplement(this.complement.getSubmittedValue());
		value.setDistrict(this.district.getSubmittedValue());
		value.setCounty(this.county.getSubmittedValue());
		// The state text input wins when it submitted a non-empty value; otherwise the select's
		// submission is used, for example "" in the text input and "SP" in the select gives "SP".
		value.setState(this.state.getSubmittedValue() != null && !this.state.getSubmittedValue().toString().isEmpty()
				? this.state.getSubmittedValue() : this.stateCombo.getSubmittedValue());
		return value;
	}

	/**
	 * Plain values of an address, kept when the component has no "value" attribute.
	 */
	private static class AddressValue implements IAddress<Object>, Serializable {

		private Object zipCode;
		private Object publicPlace;
		private Object numberPublicPlace;
		private Object complement;
		private Object district;
		private Object county;
		private Object state;

		@Override
		public Object getZipCode() {
			return zipCode;
		}

		@Override
		public void setZipCode(Object zipCode) {
			this.zipCode = zipCode;
		}

		@Override
		public Object getPublicPlace() {
			return publicPlace;
		}

		@Override
		public void setPublicPlace(Object publicPlace) {
			this.publicPlace = publicPlace;
		}

		@Override
		public Object getNumberPublicPlace() {
			return numberPublicPlace;
		}

		@Override
		public void setNumberPublicPlace(Object numberPublicPlace) {
			this.numberPublicPlace = numberPublicPlace;
		}

		@Override
		public Object getComplement() {
			return complement;
		}

		@Override
		public void setComplement(Object complement) {
			this.complement = complement;
		}

		@Override
		public Object getDistrict() {
			return district;
		}

		@Override
		public void setDistrict(Object district) {
			this.district = district;
		}

		@Override
		public Object getCounty() {
			return county;
		}

		@Override
		public void setCounty(Object county) {
			this.county = county;
		}

		@Override
		public Object getState() {
			return state;
		}

		@Override
		public void setState(Object state) {
			this.state = state;
		}
	}
}
