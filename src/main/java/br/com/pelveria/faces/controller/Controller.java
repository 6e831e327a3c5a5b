/*
 * Abstract base for controllers that stores a help text per instance and routes context-path
 * lookup, redirects, logoff and callback parameters through JsfUtils, so subclasses share this
 * behaviour.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.faces.util.JsfUtils;

public abstract class Controller implements IController {

    private static final String LOGIN_PAGE = "../login/login.jsf";

    private String textoAjuda;

    @Override
    public String getTextoAjuda() {
        return textoAjuda;
    }

    @Override
    public void setTextoAjuda(String textoAjuda) {
        this.textoAjuda = textoAjuda;
    }

    @Override
    public String getContextoAplicacao() {
        return JsfUtils.getContextPath();
    }

    @Override
    public void redireciona(String pagina) {
        JsfUtils.redirect(pagina);
    }

    /**
     * Metodo usado para efetuar o logoff do usuario logado.
     */
    public void efetuaLogoff() {
        // The session is invalidated before the redirect, so it has already ended by the time the
        // login page is requested.
        JsfUtils.getSession().invalidate();
        redireciona(LOGIN_PAGE);
    }

    @Override
    public void addCallbackParam(String nome, Object value) {
        JsfUtils.addCallbackParam(nome, value);
    }
}
