/*
 * Contract for controllers covering help text, context path, page redirects and callback
 * parameters, extending Serializable.
 */
package br.com.pelveria.faces.controller;

import java.io.Serializable;

public interface IController extends Serializable {

	String getTextoAjuda();

	void setTextoAjuda(String textoAjuda);

	String getContextoAplicacao();

	void redireciona(String pagina);

	void addCallbackParam(String nome, Object value);

}
