/*
 * Base for login pages. On construction it sets the multi-tenant query string and, when a usable
 * token request parameter is present, hands it to callLoginToken. callLogin runs a fixed sequence:
 * the before hook, the user returned by processLogin stored in UserInformation, a login-after CDI
 * event, the after hook, and a redirect to getPageForward. The login form fields are plain bean
 * properties.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.PelveRiaEventLoginAfter;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.LogUtils;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;

public abstract class BaseLoginController extends BaseJsfController implements IBaseLoginController {

	@Inject
	@PelveRiaEventLoginAfter
	private transient Event<IUser> eventAfterLogin;

	private String login;
	private String password;
	private String loginForgotPassword;
	private boolean enableCaptcha;
	private boolean showUrlNewUser;

	/***
	 * Initializes the login desktop, checking whether the login validation should
	 * be done by token.
	 * 
	 * @see BaseLoginController#callLoginToken(String)
	 */
	@PostConstruct
	private void init() {
		JsfUtils.setQueryStringMultiTenant();
		String token = JsfUtils.getParameterRequest("token");
		// Every "null" substring is removed before the emptiness test, so "null" or "nullnull"
		// counts as no token. "abcnull" still passes, and the original unaltered token is handed
		// on.
		if (token == null || token.replace("null", "").isEmpty()) {
			return;
		}
		callLoginToken(token);
	}

	/***
	 * Method to be implemented on the desktop for token login.
	 * 
	 * @see BaseLoginController#init()
	 */
	public void callLoginToken(String token) {
		// The default only writes a log entry; subclasses override this for token login.
		LogUtils.generate("Token não implementado");
	}

	@Override
	public void callLogin() {
		try {
			// The user is stored before the event fires, so observers can read it from
			// UserInformation. Any exception at any step, the redirect included, becomes a JSF
			// error message, and earlier steps stay done; for example a failing after hook leaves
			// the user already set.
			processBeforeLogin();
			IUser user = processLogin();
			getUserInformation().set(user);
			eventAfterLogin.fire(user);
			processAfterLogin();
			redirect(getPageForward());
		} catch (Exception e) {
			addMessageError(e);
		}
	}

	@Override
	public String getLogin() {
		return login;
	}

	@Override
	public void setLogin(String login) {
		this.login = login;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getLoginForgotPassword() {
		return loginForgotPassword;
	}

	@Override
	public void setLoginForgotPassword(String loginForgotPassword) {
		this.loginForgotPassword = loginForgotPassword;
	}

	@Override
	public boolean isEnableCaptcha() {
		return enableCaptcha;
	}

	@Override
	public void setEnableCaptcha(boolean enableCaptcha) {
		this.enableCaptcha = enableCaptcha;
	}

	@Override
	public boolean isShowUrlNewUser() {
		return showUrlNewUser;
	}

	@Override
	public void setShowUrlNewUser(boolean showUrlNewUser) {
		this.showUrlNewUser = showUrlNewUser;
	}

	@Override
	public void processBeforeLogin() {
		// Not Implemented
	}

	@Override
	public void processAfterLogin() {
		// Not Implemented
	}

	/**
	 * Same singleton as the inherited getMultiTenant, under a differently cased name.
	 */
	protected MultiTenant getMultitenant() {
		return MultiTenant.getInstance();
	}

	@Override
	protected UserInformation getUserInformation() {
		return UserInformation.getInstance();
	}

}
