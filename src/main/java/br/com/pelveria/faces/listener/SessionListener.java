/*
 * Logs a warning when each HTTP session is created or destroyed, and starts every new session with
 * the attribute "pelveria.panelListDatatable.rows" set to 10.
 */
package br.com.pelveria.faces.listener;

import br.com.pelveria.util.LogUtils;

import javax.servlet.annotation.WebListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

@WebListener
public class SessionListener implements HttpSessionListener {

	@Override
	public void sessionCreated(final HttpSessionEvent se) {
		LogUtils.warning("SESSÃO CRIADA !!!");
		se.getSession().setAttribute("pelveria.panelListDatatable.rows", 10);
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent sce) {
		LogUtils.warning("SESSÃO DESTRUÍDA !!!");
	}

}
