package br.com.pelveria.faces.parameter;

import javax.faces.validator.Validator;

/**
 * Marca de "sem validator" em {@link PelveRiaParametersViewConfig.ViewConfig}.
 */
public abstract class DefaultValidator implements Validator<Object> {
}
