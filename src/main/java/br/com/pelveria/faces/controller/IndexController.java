package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.PelveRiaRequestScoped;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.faces.util.JsfUtils;

import java.io.Serializable;

@PelveRiaRequestScoped
public class IndexController implements Serializable {

    public void redirectLogin() {
        // Falls back to tenant 1 when no tenant id is given.
        redirectLogin(1L);
    }

    /**
     * Este método é usado para redirecionar o usuário para a página de login
     * usando o contexto path e o ID de um multi inquilino, caso a query string
     * não informe o multi inquilino.
     */

    public void redirectLogin(Long idMultiTenant) {
        // The given tenant is applied only when the query string does not already supply one, so a
        // tenant from the query string takes precedence.
        if (!JsfUtils.setQueryStringMultiTenant()) {
            MultiTenant.getInstance().set(idMultiTenant);
        }
        JsfUtils.dispatch(JsfUtils.getContextPath()
                .concat("/paginas/login/login.jsf"));
    }

}
