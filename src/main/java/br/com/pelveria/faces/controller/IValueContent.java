/*
 * Gives PrimeFaces streamed content a project type name, adding no members.
 */
package br.com.pelveria.faces.controller;

import org.primefaces.model.StreamedContent;

public interface IValueContent extends StreamedContent {

}
