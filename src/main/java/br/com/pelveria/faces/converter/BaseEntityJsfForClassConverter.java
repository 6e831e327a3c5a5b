/*
 * Registers the shared identity conversion as the default converter for values typed IIdentity.
 */
package br.com.pelveria.faces.converter;

import br.com.pelveria.core.model.IIdentity;

import javax.faces.convert.FacesConverter;

@FacesConverter(forClass = IIdentity.class)
public class BaseEntityJsfForClassConverter extends BaseIdentityJsfConverter {
}
