/*
 * DefaultStreamedContent typed as IValueContent, with no members of its own.
 */
package br.com.pelveria.faces.controller;

import org.primefaces.model.DefaultStreamedContent;

public class ValueContent extends DefaultStreamedContent implements IValueContent {

}
