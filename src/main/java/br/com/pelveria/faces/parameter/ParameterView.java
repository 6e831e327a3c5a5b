/*
 * Wraps one loaded parameter together with a component id and display settings taken from an
 * optional ViewConfig annotation. Its getters turn the converter, validator and filter-selection
 * classes into the names a page refers to, and derive the grid layout from the parameter's kind
 * and label width. BaseParameterController.loadAllParameters builds the instances and matches them
 * by idJsf suffix when a file is uploaded.
 */
package br.com.pelveria.faces.parameter;

import br.com.pelveria.core.crud.parameter.IParameter;
import br.com.pelveria.faces.controller.BaseFilterSelectController;
import br.com.pelveria.util.CharacterUtils;

import java.io.Serializable;

import javax.enterprise.inject.spi.CDI;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;
import javax.faces.validator.FacesValidator;
import javax.faces.validator.Validator;

public class ParameterView implements Serializable {

	private final String idJsf;

	private final IParameter<?> parameter;

	private Class<? extends Converter<?>> converter;

	private Class<? extends Validator<?>> validator;

	private Class<? extends BaseFilterSelectController<?>> filterSelection;

	private final boolean rendered;

	private final boolean disabled;

	private final boolean hideCode;

	private final int size;

	public ParameterView(final String menu, final String tab, final String fieldSet, final IParameter<?> parameter, final PelveRiaParametersViewConfig.ViewConfig annotation) {
		this.parameter = parameter;
		// Built from the menu, tab and field-set labels plus the parameter's class name, passed
		// through CharacterUtils; it is unique per class within one field set.
		this.idJsf = CharacterUtils.removeCharEspecial(CharacterUtils.onlyNumberOrLetter(menu.concat(tab).concat(fieldSet).concat(parameter.getClass().getName())));

		// Without an annotation the converter, validator and filterSelection stay null, and the
		// name getters then return "".
		if (annotation == null) {
			this.rendered = true;
			this.disabled = false;
			this.hideCode = false;
			this.size = 0;
		} else {
			this.converter = annotation.converter();
			this.validator = annotation.validator();
			this.filterSelection = annotation.filterSelection();
			this.rendered = annotation.rendered();
			this.disabled = annotation.disabled();
			this.hideCode = annotation.hideCode();
			this.size = annotation.size();
		}
	}

	public String getIdJsf() {
		return this.idJsf;
	}

	public IParameter<?> getParameter() {
		return this.parameter;
	}

	public Class<? extends Converter<?>> getConverter() {
		return this.converter;
	}

	public Class<? extends Validator<?>> getValidator() {
		return this.validator;
	}

	public Class<? extends BaseFilterSelectController<?>> getFilterSelection() {
		return this.filterSelection;
	}

	public boolean isRendered() {
		return this.rendered;
	}

	public boolean isDisabled() {
		return this.disabled;
	}

	public boolean isHideCode() {
		return this.hideCode;
	}

	public int getSize() {
		return this.size;
	}

	public String getNameValidator() {
		// Returns the @FacesValidator value, or, when that value is empty, the simple class name
		// with a lowercase first letter; for example, MyValidator gives "myValidator". Returns ""
		// for null or DefaultValidator.
		if ((this.validator != null) && !DefaultValidator.class.equals(this.validator)) {
			if (this.validator.getAnnotation(FacesValidator.class).value().isEmpty()) {
				return this.validator.getSimpleName().substring(0, 1).toLowerCase().concat(this.validator.getSimpleName().substring(1));
			} else {
				return this.validator.getAnnotation(FacesValidator.class).value();
			}
		}

		return "";
	}

	public String getNameConverter() {
		// Same naming rule as the validator, using @FacesConverter; returns "" for null or
		// DefaultConverter.
		if ((this.converter != null) && !DefaultConverter.class.equals(this.converter)) {
			if (this.converter.getAnnotation(FacesConverter.class).value().isEmpty()) {
				return this.converter.getSimpleName().substring(0, 1).toLowerCase().concat(this.converter.getSimpleName().substring(1));
			} else {
				return this.converter.getAnnotation(FacesConverter.class).value();
			}
		}

		return "";
	}

	public String getNameFilterSelection() {
		if ((this.filterSelection != null) && !DefaultBaseFilterSelectController.class.equals(this.filterSelection)) {
			// A name is returned only when CDI resolves exactly one bean of that type; an
			// unsatisfied or ambiguous lookup gives "".
			var instance = CDI.current().select(this.filterSelection);
			if (instance.isUnsatisfied() || instance.isAmbiguous() || !instance.isResolvable()) {
				return "";
			}

			return this.filterSelection.getSimpleName().substring(0, 1).toLowerCase().concat(this.filterSelection.getSimpleName().substring(1));
		}

		return "";
	}

	public int getColumnsParameter() {
		// Rich or simple memo fields, entity fields and labels with a colspan of 12 take one
		// column; every other field takes two.
		return ((this.parameter.isMemoRich() || this.parameter.isMemoSimple() || this.parameter.isEntity()) || (this.parameter.getColspanLabel() == 12)) ? 1 : 2;
	}

	public boolean isTwoColumns() {
		return getColumnsParameter() == 2;
	}

	public String getColumnsClasses() {
		// For example, label and value spans of 4 and 8 give "ui-g-4,ui-g-8", while a one-column
		// field gives "ui-g-12".
		return isTwoColumns() ?
				"ui-g-" + this.parameter.getColspanLabel() + ",ui-g-" + this.parameter.getColspanValue() :
				"ui-g-" + 12;
	}

}
