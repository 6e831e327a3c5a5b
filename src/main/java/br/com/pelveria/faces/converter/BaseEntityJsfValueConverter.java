/*
 * Exposes the shared identity conversion under a converter id that views reference explicitly.
 */
package br.com.pelveria.faces.converter;

import javax.faces.convert.FacesConverter;

@FacesConverter("br.com.pelveria.faces.converter.baseEntityConverter")
public class BaseEntityJsfValueConverter extends BaseIdentityJsfConverter {
}
