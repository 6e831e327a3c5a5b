package br.com.pelveria.faces.parameter;

import javax.faces.convert.Converter;

/**
 * Marca de "sem converter" em {@link PelveRiaParametersViewConfig.ViewConfig}.
 */
public abstract class DefaultConverter implements Converter<Object> {
}
