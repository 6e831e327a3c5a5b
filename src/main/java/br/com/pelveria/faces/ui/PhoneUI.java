/*
 * Backs a phone input split into three child inputs: ddd, prefixo and sufixo. encodeBegin spreads
 * the "value" attribute, after NumberUtils.onlyNumber, across the three before rendering.
 * getSubmittedValue concatenates their submitted values back into one string, which
 * getConvertedValue passes through unchanged as the component's value.
 */
package br.com.pelveria.faces.ui;

import br.com.pelveria.util.NumberUtils;

import java.io.IOException;

import javax.faces.component.FacesComponent;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

/**
 * Represents Phone data input data on the page
 */
@FacesComponent("br.com.pelveria.faces.ui.PhoneUI")
public class PhoneUI extends UIInput implements NamingContainer {

	public static final int EIGHT = 8;
	public static final int TEN = 10;
	private UIInput ddd;
	private UIInput prefixo;
	private UIInput sufixo;

	@Override
	public String getFamily() {
		return "javax.faces.NamingContainer";
	}

	@Override
	public void encodeBegin(FacesContext ctx) throws IOException {
		// The "value" attribute is taken as a String, with "" when it is absent.
		String value = this.getAttributeValue("value", "");
		value = NumberUtils.onlyNumber(value);
		String dddValue = "";
		String prefixoValue = "";
		String sufixoValue = "";
		// A value of eight or fewer characters leaves all three parts empty. A longer one gives
		// its first two characters to ddd and splits the rest at index 6 for ten characters and at
		// 7 otherwise: 1123456789 gives 11, 2345, 6789, and 11987654321 gives 11, 98765, 4321.
		if (value.length() > EIGHT) {
			dddValue = value.substring(0, 2);
			int quantidadePrefixo = (value.length() == TEN ? 6 : 7);
			prefixoValue = value.substring(2, quantidadePrefixo);
			sufixoValue = value.substring(quantidadePrefixo);

		}
		this.ddd.setValue(dddValue);
		this.prefixo.setValue(prefixoValue);
		this.sufixo.setValue(sufixoValue);

		super.encodeBegin(ctx);
	}

    @Override
    public Object getSubmittedValue() {
		// String concatenation turns a child with no submitted value into the text "null" inside
		// the result.
		return this.ddd.getSubmittedValue() + String.valueOf(this.prefixo.getSubmittedValue()) + String.valueOf(this.sufixo.getSubmittedValue());
    }

    @Override
    protected Object getConvertedValue(FacesContext ctx, Object newSubmittedValue) {
        // Returning the submitted string skips any converter, so the joined string itself becomes
        // the component's value.
        return newSubmittedValue;
    }

    @SuppressWarnings("unchecked")
	private <T> T getAttributeValue(String key, T defaultValue) {
		T value = (T) this.getAttributes().get(key);
		if (value != null) {
			return value;
		}
		return defaultValue;
	}

	public UIInput getDdd() {
		return ddd;
	}

	public void setDdd(UIInput ddd) {
		this.ddd = ddd;
	}

	public UIInput getPrefixo() {
		return prefixo;
	}

	public void setPrefixo(UIInput prefixo) {
		this.prefixo = prefixo;
	}

	public UIInput getSufixo() {
		return sufixo;
	}

	public void setSufixo(UIInput sufixo) {
		this.sufixo = sufixo;
	}

}
