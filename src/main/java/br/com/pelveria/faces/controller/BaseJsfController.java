/*
 * Base for JSF beans. On construction it reads an optional showLogDev request parameter into the
 * session and starts the help text empty. Every other method is a thin delegate to JsfUtils or
 * JavaScriptUtils for header and body messages, redirects, component updates, request parameters
 * and session attributes, or to the UserInformation and MultiTenant singletons. It keeps no state
 * apart from the help text.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.faces.util.JsfUtils;

import java.util.List;

import javax.annotation.PostConstruct;

public abstract class BaseJsfController implements IBaseJsfController {

	/**
	 * Relative page path handed to the redirect after logoff.
	 */
	private static final String LOGIN_PAGE = "../login/login.jsf";
	private String textoAjuda;

	@PostConstruct
	private void initBaseJsfController() {
		changeModeLogDev();
		textoAjuda = "";
	}

	private void changeModeLogDev() {
		// Without the parameter the session attribute is left as it was. With it, only "S" yields
		// true; for example showLogDev=S stores true and showLogDev=N or any other value stores
		// false. The default "N" is never used here because absence is handled above.
		if (getParameterRequest("showLogDev") == null) {
			return;
		}
		boolean showLogDev = getParameterRequest("showLogDev", "N").equals("S");
		setAttributeSession("showLogDev", showLogDev);
	}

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
	 * The session is invalidated before redirecting, so the login page starts a new session.
	 */
	public void efetuaLogoff() {
		JsfUtils.getSession().invalidate();
		redireciona(LOGIN_PAGE);
	}

	@Override
	public void addCallbackParam(String nome, Object value) {
		JsfUtils.addCallbackParam(nome, value);
	}

	@Override
	public boolean isSystemTest() {
		// Reads the flag from the UserInformation singleton rather than from this bean.
		return UserInformation.getInstance().isExecutionSystemTest();
	}

	/**
	 * Overridden in BaseLoginController, which returns the same singleton.
	 */
	protected UserInformation getUserInformation() {
		return UserInformation.getInstance();
	}

	protected MultiTenant getMultiTenant() {
		return MultiTenant.getInstance();
	}

	@Override
	public void showMessageHeaderError(Exception ex) {
		JavaScriptUtils.showMessageHeaderError(ex);
	}

	@Override
	public void showMessageHeaderError(String message) {
		JavaScriptUtils.showMessageHeaderError(message);
	}

	@Override
	public void showMessageHeaderError(String title, String message) {
		JavaScriptUtils.showMessageHeaderError(title, message);
	}

	@Override
	public void showMessageHeaderWarning(String message) {
		JavaScriptUtils.showMessageHeaderWarning(message);
	}

	@Override
	public void showMessageHeaderWarning(String title, String message) {
		JavaScriptUtils.showMessageHeaderWarning(title, message);
	}

	@Override
	public void showMessageHeaderInformation(String message) {
		JavaScriptUtils.showMessageHeaderInformation(message);
	}

	@Override
	public void showMessageHeaderInformation(String title, String message) {
		JavaScriptUtils.showMessageHeaderInformation(title, message);
	}

	@Override
	public void showMessageHeaderSuccess(String message) {
		JavaScriptUtils.showMessageHeaderSuccess(message);
	}

	@Override
	public void showMessageHeaderSuccess(String title, String message) {
		JavaScriptUtils.showMessageHeaderSuccess(title, message);
	}

	@Override
	public void showMessageBodyWarningNoRedirect(String title, String message) {
		JavaScriptUtils.showMessageBodyWarningNoRedirect(title, message);
	}

	@Override
	public void showMessageBodySuccessNoRedirect(String title, String message) {
		JavaScriptUtils.showMessageBodySuccessNoRedirect(title, message);
	}

	@Override
	public void showMessageBodyErrorNoRedirect(String title, String message) {
		JavaScriptUtils.showMessageBodyErrorNoRedirect(title, message);
	}

	@Override
	public void showMessageBodyWarningRedirect(String pageReturn) {
		JavaScriptUtils.showMessageBodyWarningRedirect(pageReturn);
	}

	@Override
	public void showMessageBodySuccessNoRedirect(String title) {
		JavaScriptUtils.showMessageBodySuccessNoRedirect(title);
	}

	@Override
	public void showMessageBodySuccessRedirect(String pageReturn) {
		JavaScriptUtils.showMessageBodySuccessRedirect(pageReturn);
	}

	@Override
	public void showMessageBodyErrorNoRedirect(String message) {
		JavaScriptUtils.showMessageBodyErrorNoRedirect(message);
	}

	@Override
	public String getParameterRequest(String parameter) {
		return JsfUtils.getParameterRequest(parameter);
	}

	@Override
	public String getParameterRequest(String parameter, String valueDefault) {
		return JsfUtils.getParameterRequest(parameter, valueDefault);
	}

	@Override
	public void removeQueryParamsUrl() {
		JavaScriptUtils.removeQueryParamsUrl();
	}

	@Override
	public void executeJavaScript(String executeJs) {
		JavaScriptUtils.execute(executeJs);
	}

	@Override
	public void showMessageBodySuccessRedirect(String title, String pageReturn) {
		JavaScriptUtils.showMessageBodySuccessRedirect(title, pageReturn);
	}

	@Override
	public void showMessageBodyErrorRedirect(String pageReturn, String title, String message) {
		JavaScriptUtils.showMessageBodyErrorRedirect(pageReturn, title, message);
	}

	@Override
	public void showMessageBodySuccessNoRedirect() {
		JavaScriptUtils.showMessageBodySuccessNoRedirect();
	}

	@Override
	public void showMessageBodySuccessRedirect(String title, String message, String pageReturn) {
		JavaScriptUtils.showMessageBodySuccessRedirect(title, message, pageReturn);
	}

	@Override
	public void hideMessageProcess() {
		JavaScriptUtils.hideMessageProcess();
	}

	@Override
	public void showMessageProcess(boolean hideButton) {
		JavaScriptUtils.showMessageProcess(hideButton);
	}

	/**
	 * Same delegate as redireciona, under a second name.
	 */
	@Override
	public void redirect(String redirect) {
		JsfUtils.redirect(redirect);
	}

	@Override
	public void showMessageHeaderSuccess() {
		// Uses the bundle message for successful completion as the header text.
		showMessageHeaderSuccess(BundleUtils.messageBundle("message.processamentoConcluidoSucesso"));

	}

	@Override
	public void addMessageError(Exception ex) {
		// Adds the exception as a JSF error message, unlike showMessageHeaderError, which goes
		// through JavaScriptUtils.
		JsfUtils.addMessageError(ex);

	}

	@Override
	public void updateComponent(String idComponent) {
		JsfUtils.updateComponent(idComponent);

	}

	@Override
	public void updateComponents(List<String> idsComponents) {
		JsfUtils.updateComponents(idsComponents);
	}

	@Override
	public void updateComponentIfExists(String idComponent) {
		// Unlike updateComponent, this goes through the JsfUtils variant that checks the component
		// exists.
		JsfUtils.updateComponentIfExists(idComponent);
	}

	@Override
	public void setAttributeSession(String name, Object value) {
		JsfUtils.setAttributeSession(name, value);
	}

	@Override
	public void hideMessageHeader() {
		JavaScriptUtils.hideMessageHeader();
	}
}
