/*
 * Contract for a login page bean: credentials, the captcha and new-user link flags, forgotten
 * password, and hooks run before and after login. processLogin returns an IUser and may throw any
 * Exception.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.model.IUser;
import br.com.pelveria.faces.util.JsfUtils;

import java.io.Serializable;

public interface IBaseLoginController extends Serializable {

	void callLogin();

	IUser processLogin() throws Exception;

	String getLogin();

	void setLogin(String login);

	String getPassword();

	void setPassword(String password);

	boolean isEnableCaptcha();

	void setEnableCaptcha(boolean enableCaptcha);

	boolean isShowUrlNewUser();

	void setShowUrlNewUser(boolean showUrlNewUser);

	void forgotPassword(String login);

	String getLoginForgotPassword();

	void setLoginForgotPassword(String loginForgotPassword);

	default String getPageForward() {
		// The default forward target is bemVindo.jsf under the context path, for example
		// "/app/paginas/login/bemVindo.jsf" when the context is "/app".
		return JsfUtils.getContextPath().concat("/paginas/login/bemVindo.jsf");
	}

	void processBeforeLogin();

	void processAfterLogin();

}
