/*
 * Backs a dialog that edits a list of decimal numbers, one input per line, working on the raw
 * request parameters rather than on bound children. Each line is found as a parameter whose name
 * ends in valueN_input, with N counting up from 0 until a name is missing. startComponent builds
 * listDecimal from a semicolon-separated string in the parameter ending in idInputInsertDecimal.
 * addLine rebuilds the list from the line inputs and appends a zero line, and getSubmittedValue
 * joins the line inputs back into one semicolon-separated string.
 */
package br.com.pelveria.faces.ui;

import br.com.pelveria.util.CollectionUtils;
import br.com.pelveria.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.faces.component.FacesComponent;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

@FacesComponent("br.com.pelveria.faces.ui.DialogInsertListDecimalUI")
public class DialogInsertListDecimalUI extends UIInput implements NamingContainer {

	private List<BigDecimal> listDecimal;

	@Override
	public String getFamily() {
		return "javax.faces.NamingContainer";
	}
	
	/**
	 * When the joined string yields no numbers, addLine supplies the list; otherwise the parsed
	 * numbers replace the list contents, reusing the existing list object if there is one.
	 */
	public void startComponent() {
		List<BigDecimal> valores = getValuesDecimal();
		if (CollectionUtils.isNullOrEmpty(valores)) {
			this.listDecimal = new ArrayList<>();
			this.addLine();
			return;
		}
		if (this.listDecimal == null) {
			this.listDecimal = new ArrayList<>();
		} else {
			this.listDecimal.clear();
		}
		for (BigDecimal item : valores) {
			this.listDecimal.add(item);
		}
		if (this.listDecimal.isEmpty()) {
			this.addLine();
		}
	}

	public void addLine() {
		Map<String, String> requestParameterMap = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
		int index = 0;
		// The list is rebuilt from scratch on each call. Empty inputs are dropped but still
		// advance the index, so value0_input "1,5", value1_input "" and value2_input "3" give
		// [1.5, 3, 0].
		this.listDecimal = new ArrayList<>();
		while (true) {
			String nomeValue = "value" + index + "_input";
			String parameterKey = requestParameterMap.keySet()
										.stream()
										.filter(key -> key.endsWith(nomeValue))
										.findAny()
										.orElse(null);
			if (parameterKey == null) {
				break;
			}
			String val = requestParameterMap.get(parameterKey);
			if (val != null && !val.isEmpty()) {
				// A decimal comma becomes a point before parsing; a value such as 1.000,5 turns
				// into 1.000.5, and new BigDecimal throws NumberFormatException.
				val = val.replace(",",".");
				BigDecimal newDecimal = new BigDecimal(val);
				this.listDecimal.add(newDecimal);
			}
			index++;
		}
		this.listDecimal.add(BigDecimal.ZERO);
	}

	@Override
	public Object getSubmittedValue() {
		Map<String, String> requestParameterMap = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
		int index = 0;
		String saida = "";
		boolean ocorrenciaEncontrada = false;
		String value;
		do {
			String nomeValue = "value" + index + "_input";
			String parameterKey = requestParameterMap.keySet()
										.stream()
										.filter(key -> key.endsWith(nomeValue))
										.findAny()
										.orElse(null);
			if (parameterKey == null) {
				break;
			}
			ocorrenciaEncontrada = true;
			value = requestParameterMap.get(parameterKey);
			if (value != null && !value.isEmpty()) {
				// Values are joined as typed, commas included, each followed by a semicolon, for
				// example "1,5;3;", which is the form getValuesDecimal splits.
				saida += value + ";";
			}
			index++;
		} while (value != null);
		// With no line inputs in the request, the parameter ending in idDialogInsertDecimal is
		// returned verbatim, or an empty string if it is missing too.
		if (!ocorrenciaEncontrada) {
			String nomeValue = "idDialogInsertDecimal";
			Optional<String> valueOptional = requestParameterMap.keySet()
										.stream()
										.filter(key -> key.endsWith(nomeValue))
										.findAny();
			if (valueOptional.isPresent()) {
				saida = requestParameterMap.get(valueOptional.get());
			}
		}
		return saida;
	}

	@SuppressWarnings("unchecked")
	private <T> T getAttributeValue(String key, T defaultValue) {
		T value = (T) this.getAttributes().get(key);
		if (value != null) {
			return value;
		}
		return defaultValue;
	}

	public List<BigDecimal> getListDialogInsertDecimal() {
		return listDecimal;
	}

	public void setListDialogInsertDecimal(List<BigDecimal> listDecimal) {
		this.listDecimal = listDecimal;
	}

	public String getValuesFormatted() {
		return "" + this.getSubmittedValue();
	}

	private List<BigDecimal> getValuesDecimal() {
		String joinedValues = getValueFromMapContext("idInputInsertDecimal");
		if (joinedValues == null) {
			return new ArrayList<>();
		}
		// A missing parameter comes back as "" from getValueFromMapContext, which splits into one
		// empty string, is skipped and leaves a single zero.
		String[] valuesFormatted = joinedValues.split(";");

		ArrayList<BigDecimal> result = new ArrayList<>();

		for (String value : valuesFormatted) {
			if (!StringUtils.isNullOrEmpty(value)) {
				BigDecimal valueDecimal = new BigDecimal(value.replace(",","."));
				result.add(valueDecimal);
			}
		}
		if (result.isEmpty()) {
			result.add(BigDecimal.ZERO);
		}
		return result;
	}

	private String getValueFromMapContext(String endId) {
		Map<String, String> values = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
		String parameterKey = values.keySet()
				.stream()
				.filter(key -> key.endsWith(endId))
				.findAny()
				.orElse(null);
		if (parameterKey == null) {
			return "";
		}
		return values.get(parameterKey);
	}

}
