/*
 * Default menu actions that read request parameters posted from the menu markup. The clicked path
 * is saved in the session, a redirect goes only to addresses inside the application, and a posted
 * expression is resolved as given.
 */
package br.com.pelveria.faces.menu;

import br.com.pelveria.faces.util.JsfUtils;

import java.net.URI;

public interface IBaseMenuController {

    public default void saveMenuParent(){
        JsfUtils.setAttributeSession("archMenuParent", JsfUtils.getParameterRequest("nameMenu"));
    }

    public default void redirectURL(){
        String url = JsfUtils.getParameterRequest("urlMenu");
        // Só endereços da própria aplicação: um com esquema ou servidor (ex. "https://x", "//x") é recusado.
        URI uri = URI.create(url);
        if (uri.getScheme() != null || uri.getRawAuthority() != null) {
            throw new IllegalArgumentException("URL do menu fora da aplicação: " + url);
        }
        JsfUtils.redirect(url);
    }

    public default void executeEL(){
        JsfUtils.resolveExpressionLanguage(JsfUtils.getParameterRequest("expressionLanguageMenu"));
    }
}
