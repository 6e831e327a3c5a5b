/*
 * Application-scoped CDI observers: after login the user's login is written through `LogUtils`;
 * after logout the session user is cleared.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.annotation.PelveRiaEventLoginAfter;
import br.com.pelveria.core.annotation.PelveRiaEventLogoutAfter;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.util.LogUtils;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.servlet.http.HttpServletRequest;

/**
 * Aplicação de exemplo: observadores dos eventos de login e logout.
 */
@ApplicationScoped
public class ExampleEvents {

    void afterLogin(@Observes @PelveRiaEventLoginAfter IUser user) {
        LogUtils.generate("LOGIN: " + user.getLogin());
    }

    void afterLogout(@Observes @PelveRiaEventLogoutAfter HttpServletRequest request) {
        // Clearing the user makes `UserInformation.isExists` false; the request passed to this
        // method is not used.
        UserInformation.getInstance().set(null);
    }
}
