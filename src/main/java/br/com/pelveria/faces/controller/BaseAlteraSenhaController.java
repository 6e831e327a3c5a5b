/*
 * Abstract JSF controller for a password-change screen: its fields hold the login and the three
 * password inputs, and init fills the login from the current user and hides the header and nav.
 * Subclasses supply validNewPassword and updatePassword. gravar runs local checks, then those two
 * methods, then redirects to login. grava skips the local checks, restores the header and nav, and
 * shows a success message that redirects to the welcome page. An exception in either path becomes
 * a JSF error message and the user stays on the page.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.faces.util.JavaScriptUtils;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.faces.util.TemplateUtils;

import javax.annotation.PostConstruct;
import javax.security.auth.login.LoginException;

public abstract class BaseAlteraSenhaController extends BaseJsfController { //NOSONAR

	private String login = "";
	private String senhaAtual = "";
	private String novaSenha = "";
	private String confirmaSenha = "";
	/**
	 * Only reachable through its accessors; gravar and grava do not read it, so any check of
	 * senhaAtual is left to validNewPassword.
	 */
	private boolean validaSenhaAtual = true;

	@PostConstruct
	private void init() {
		// Runs once after injection and replaces the empty default with the logged-in user's
		// login.
		login = UserInformation.getInstance().get().getLogin();
		TemplateUtils.hideHeader();
		TemplateUtils.hideNav();
	}

	public void redirecionaAposGrava() {
		// The relative path is resolved against the current page.
		JavaScriptUtils.showMessageBodySuccessRedirect("../login/bemVindo.jsf");
	}

	public String getLogin() {
		return login;
	}

	/**
	 * <p>
	 * Login do usuário logado no sistema
	 * </p>
	 */
	public void setLogin(final String login) {
		this.login = login;
	}

	public String getSenhaAtual() {
		return senhaAtual;
	}

	public void setSenhaAtual(final String senhaAtual) {
		this.senhaAtual = senhaAtual;
	}

	public String getNovaSenha() {
		return novaSenha;
	}

	public void setNovaSenha(final String novaSenha) {
		this.novaSenha = novaSenha;
	}

	public String getConfirmaSenha() {
		return confirmaSenha;
	}

	public void setConfirmaSenha(final String confirmaSenha) {
		this.confirmaSenha = confirmaSenha;
	}

	/**
	 * Volta para login
	 */
	public void voltar() {
		redirecionaLogin();
	}

	/**
	 * Checks run in order: login, new password, confirmation, then equality. The first failure
	 * throws a LoginException with a bundle message. For example, novaSenha "a" and confirmaSenha
	 * "b" pass both emptiness checks and stop at equality, before the subclass is called.
	 * senhaAtual is not checked here.
	 */
	public void gravar() {
		try {
			if (login == null || login.isEmpty()) {
				throw new LoginException(
						BundleUtils.messageBundle("required.loginObrigatorio"));
			}
			if (novaSenha == null || novaSenha.isEmpty()) {
				throw new LoginException(
						BundleUtils.messageBundle("required.novaSenhaObrigatorio"));
			}
			if (confirmaSenha == null || confirmaSenha.isEmpty()) {
				throw new LoginException(BundleUtils
						.messageBundle("required.confirmaSenhaObrigatorio"));
			}
			// The earlier checks rule out null, so equals cannot throw here.
			if (!novaSenha.equals(confirmaSenha)) {
				throw new LoginException(BundleUtils
						.messageBundle("message.confirmaSenhaDiferenteNovaSenha"));
			}
			validNewPassword(login, senhaAtual, novaSenha, confirmaSenha);
			updatePassword(login, novaSenha);
			// Unlike grava, this does not show the header and nav again before leaving.
			redirecionaLogin();
		} catch (final Exception ex) {
			// Catches every Exception, including runtime failures from the subclass methods, and
			// reports it instead of letting it propagate.
			JsfUtils.addMessageError(ex);
		}
	}

	/**
	 * Metodo para validar senha antes de fazer a gravação
	 *
	 */
	public abstract void validNewPassword(String login, String senhaAtual, String novaSenha, String confirmaSenha);

	/**
	 * Metodo para gravar a nova senha na base de dados
	 */
	public abstract void updatePassword(String login, String novaSenha);

	/**
	 * No emptiness or equality checks here; the result depends entirely on validNewPassword. The
	 * header and nav are shown again only after the update succeeds, so they stay hidden on
	 * failure.
	 */
	public void grava() {
		try {
			validNewPassword(login, senhaAtual, novaSenha, confirmaSenha);
			updatePassword(login, novaSenha);
			TemplateUtils.showHeader();
			TemplateUtils.showNav();
			redirecionaAposGrava();
		} catch (final Exception ex) {
			JsfUtils.addMessageError(ex);
		}
	}

	/**
	 * Indica se a senha atual deve ser validada
	 * 
	 * @return <code>true</code> valida a senha atual, <code>false</code> caso contrário
	 */
	public boolean isValidaSenhaAtual() {
		return validaSenhaAtual;
	}

	/**
	 * @param validaSenhaAtual
	 *            <li><b>validaSenhaAtual</b> obrigatório <code>true</code> valida a senha a ser trocada, <code>false</code>
	 *            caso contrário
	 */
	public void setValidaSenhaAtual(final boolean validaSenhaAtual) {
		this.validaSenhaAtual = validaSenhaAtual;
	}

	/**
	 * Cancela alteração da senha
	 */
	public void cancela() {
		redirecionaLogin();
	}

	private void redirecionaLogin() {
		// Shared by voltar, cancela and a successful gravar; the path is relative to the current
		// page.
		redireciona("../login/login.jsf");
	}
}
