/*
 * Logs the user out as soon as this view-scoped bean is created, because its post-construct hook
 * calls redirectLogin straight away. redirectLogin runs in a fixed order. It reads the tenant id,
 * using 0 when there is none. It then fires the logout-after CDI event with the current request,
 * chooses the target page, clears GlobalInformation and sends the redirect. Finally it marks the
 * JSF response complete. An IOException from the redirect is logged, not rethrown.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.PelveRiaEventLogoutAfter;
import br.com.pelveria.core.annotation.PelveRiaViewScoped;
import br.com.pelveria.core.cdi.GlobalInformation;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

/**
 * Bean para realizar operações de logout utilizando JSF
 *
 */
@PelveRiaViewScoped
public class LogoutController implements Serializable {

    @Inject
    @PelveRiaEventLogoutAfter
    private Event<HttpServletRequest> eventLogoutAfter;

    @PostConstruct
    private void init() {
        // Because this runs on construction, any view that references the bean triggers the logout
        // and redirect.
        redirectLogin();
    }

    public void redirectLogin() {
        // The tenant id is captured before the event fires and before GlobalInformation is
        // cleared, so it is the value present when logout starts.
        var tenantId = MultiTenant.getInstance().exists() ? MultiTenant.getInstance().get() : 0L;
        eventLogoutAfter.fire(JsfUtils.getRequest());
        try {
            String result;
            // With no configured logout redirect, the default login page is used, and a positive
            // tenant id is appended as a query parameter. For tenant 7 this gives
            // "/paginas/login/login.jsf?multiTenantId=7".
            if (StringUtils.isNullOrEmpty(JsfUtils.getRedirectLogout())) {
                result = "/paginas/login/login.jsf";
                if (tenantId > 0) {
                    if (result.contains("?")) result += "&";
                    else result += "?";
                    result += "multiTenantId=" + tenantId;
                }
            } else result = JsfUtils.getRedirectLogout();
            GlobalInformation.getInstance().clear();
            // The context path is always prefixed, so a configured logout redirect must be
            // relative to the application context.
            JsfUtils.getResponse().sendRedirect(JsfUtils.getContextPath() + result);
            // Marking the response complete stops the JSF lifecycle after the redirect, so no view
            // is rendered on top of it.
            JsfUtils.responseComplete();
        } catch (IOException e) {
            LogUtils.generate(e);
        }
    }

}
