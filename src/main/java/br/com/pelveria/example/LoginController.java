/*
 * Plugs the example users into the base login flow: the login and password held by the base class
 * are checked by ExampleUser, and a forgotten password only shows an informational header message.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.faces.controller.BaseLoginController;
import br.com.pelveria.faces.util.JavaScriptUtils;

/**
 * Aplicação de exemplo: login com os usuários de {@link ExampleUser}.
 */
@PelveRiaViewScoped
public class LoginController extends BaseLoginController {

    @Override
    public IUser processLogin() {
        return ExampleUser.check(getLogin(), getPassword());
    }

    @Override
    public void forgotPassword(String login) {
        JavaScriptUtils.showMessageHeaderInformation("Procure o administrador para trocar a senha de " + login + ".");
    }
}
