/*
 * Declares the UI helper contract for JSF controllers: help text, application context, request
 * parameters, redirects, callback parameters, component updates, JavaScript execution and session
 * attributes. It also declares a family of header and body messages at error, warning, information
 * and success level, some of which redirect. Extending Serializable means every implementation
 * must be serializable.
 */
package br.com.pelveria.faces.controller;

import java.io.Serializable;
import java.util.List;

public interface IBaseJsfController extends Serializable {

	String getTextoAjuda();

	void setTextoAjuda(String textoAjuda);

	String getContextoAplicacao();
	
	void redireciona(String url);
	
	void addCallbackParam(String name, Object value);
	
	boolean isSystemTest();
	
	/**
	 * An error header can be raised from an Exception, from text alone, or from a title with text.
	 */
	void showMessageHeaderError(Exception e);

    void showMessageHeaderError(String mensage);
    
    void showMessageHeaderError(String title, String mensagem);
    
    void showMessageHeaderWarning(String messagem);
    
    void showMessageHeaderWarning(String title, String messagem);
    
    void showMessageHeaderInformation(String messagem);
    
    void showMessageHeaderInformation(String title, String messagem);
    
    void showMessageHeaderSuccess();
    
    void showMessageHeaderSuccess(String messagem);
    
    void showMessageHeaderSuccess(String title, String messagem);
    
    void showMessageBodyWarningNoRedirect(String title, String messagem);
    
    void showMessageBodySuccessNoRedirect(String title, String messagem);
    
    void showMessageBodyErrorNoRedirect(String title, String messagem);
    
    void showMessageBodyWarningRedirect(String pageReturn);
    
    void showMessageBodySuccessNoRedirect(String messagem);
    
    void showMessageBodySuccessRedirect(String pageReturn);
    
    void showMessageBodyErrorNoRedirect(String messagem);
    
    String getParameterRequest(String param);
    
    String getParameterRequest(String param, String valueDefault);
    
    void removeQueryParamsUrl();
    
    void executeJavaScript(String script);
    
    /**
     * This two-string overload reads its second argument as the page to return to, not as a
     * message. The two-string NoRedirect variants read it as the message text.
     */
    void showMessageBodySuccessRedirect(String title, String pageReturn);
    
    /**
     * Here the page comes first, whereas the three-argument showMessageBodySuccessRedirect takes
     * the page last. Argument order must be checked per overload.
     */
    void showMessageBodyErrorRedirect(String pageReturn, String title, String message);
    
    void showMessageBodySuccessNoRedirect();
    
    void showMessageBodySuccessRedirect(String title, String messagem, String pageReturn);
    
    void hideMessageProcess();
    
    void showMessageProcess(boolean hideButton);
    
    void redirect(String path);
    
    void addMessageError(Exception e);
    
    void updateComponent(String id);
    
    void updateComponents(List<String> ids);
    
    void updateComponentIfExists(String id);
    
    void setAttributeSession(String key, Object value);
    
    void hideMessageHeader();
}
