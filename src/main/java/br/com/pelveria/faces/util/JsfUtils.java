/*
 * Static helpers that reach the current request through FacesContext.getCurrentInstance(). Apart
 * from getOnlyNamePage, every method therefore has to run on a thread serving a JSF request;
 * outside one the context is null and the call throws NullPointerException. The session helpers
 * share getSession, and the component helpers share one tree search, findComponent.
 */
package br.com.pelveria.faces.util;

import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.util.ErrorUtils;
import br.com.pelveria.util.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.el.ELContext;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.primefaces.PrimeFaces;
import org.primefaces.component.datatable.DataTable;

/**
 * Acesso ao contexto JSF do request atual: sessão, request, redirect, mensagens, componentes e EL.
 */
public final class JsfUtils {

    /**
     * Session key under which setRowsDataTableList stores the rows per page.
     */
    public static final String ROWS_DATATABLE_LIST = "pelveria.panelListDatatable.rows";
    /**
     * Component id that resetDataTableList looks up in the view.
     */
    public static final String ID_DATATABLE_LIST = "idDataTable";
    /**
     * Request parameter name read by setQueryStringMultiTenant.
     */
    public static final String MULTI_TENANT_ID = "multiTenantId";

    private JsfUtils() {
    }

    private static ExternalContext getExternalContext() {
        return FacesContext.getCurrentInstance().getExternalContext();
    }

    public static HttpServletRequest getRequest() {
        return (HttpServletRequest) getExternalContext().getRequest();
    }

    public static HttpServletResponse getResponse() {
        return (HttpServletResponse) getExternalContext().getResponse();
    }

    public static HttpSession getSession() {
        // true creates a session when none exists, so every session helper, reads and removals
        // included, may start one.
        return (HttpSession) getExternalContext().getSession(true);
    }

    public static String getContextPath() {
        return getExternalContext().getRequestContextPath();
    }

    /**
     * URL do request atual, do contexto em diante, com a query string.
     */
    public static String getUrl() {
        HttpServletRequest request = getRequest();
        // For URI /app/page.jsf with query a=1 this gives /app/page.jsf?a=1; with no query,
        // nothing is appended.
        return request.getRequestURI() + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
    }

    public static String getParameterRequest(String name) {
        // Null when the parameter is absent; for a repeated name the map holds its first value.
        return getExternalContext().getRequestParameterMap().get(name);
    }

    public static String getParameterRequest(String name, String valueDefault) {
        String value = getParameterRequest(name);
        // Only a missing parameter falls back to the default; an empty value is returned as is.
        return value == null ? valueDefault : value;
    }

    public static Object getAttributeSession(String name) {
        return getSession().getAttribute(name);
    }

    public static <T> T getAttributeSession(Class<T> type, String name) {
        // type.cast passes null through and throws ClassCastException when the attribute holds
        // another type.
        return type.cast(getAttributeSession(name));
    }

    public static void setAttributeSession(String name, Object value) {
        getSession().setAttribute(name, value);
    }

    public static void removeAttributeSession(String name) {
        getSession().removeAttribute(name);
    }

    /**
     * Redireciona o navegador; um caminho relativo vale a partir da página atual.
     */
    public static void redirect(String url) {
        try {
            // After the redirect, responseComplete tells JSF to skip the remaining phases,
            // rendering included.
            getExternalContext().redirect(url);
            responseComplete();
        } catch (IOException ex) {
            // The IOException is wrapped so callers need no throws clause.
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Envia o navegador ao caminho completo informado (com o context path).
     */
    public static void dispatch(String path) {
        // Identical to redirect; nothing is prefixed, so the caller supplies the context path.
        redirect(path);
    }

    public static void responseComplete() {
        FacesContext.getCurrentInstance().responseComplete();
    }

    /**
     * Página para onde o logout redireciona, do parâmetro de contexto "pelveria.redirectLogout";
     * null quando não configurada.
     */
    public static String getRedirectLogout() {
        return getExternalContext().getInitParameter("pelveria.redirectLogout");
    }

    /**
     * Guarda na sessão o inquilino do parâmetro "multiTenantId", quando informado.
     *
     * @return se o parâmetro veio no request
     */
    public static boolean setQueryStringMultiTenant() {
        String multiTenantId = getParameterRequest(MULTI_TENANT_ID);
        // A blank value counts as missing. A non-numeric value makes Long.valueOf throw
        // NumberFormatException after trimming.
        if (multiTenantId == null || multiTenantId.isBlank()) {
            return false;
        }
        MultiTenant.getInstance().set(Long.valueOf(multiTenantId.trim()));
        return true;
    }

    /**
     * Nome da página sem pasta, extensão e query. Ex.: "/paginas/batch/batchData.jsf?x=1" dá
     * "batchData".
     */
    public static String getOnlyNamePage(String page) {
        if (page == null) {
            return "";
        }
        String name = page.contains("?") ? page.substring(0, page.indexOf('?')) : page;
        // lastIndexOf gives -1 when there is no slash, so substring(0) keeps the whole name.
        name = name.substring(name.lastIndexOf('/') + 1);
        // Cuts at the first dot, so report.v2.xhtml gives report.
        return name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
    }

    public static String getOnlyNamePageCurrent() {
        return getOnlyNamePage(FacesContext.getCurrentInstance().getViewRoot().getViewId());
    }

    public static void addMessageError(Exception ex) {
        // The exception is logged first. Its messages are then joined with <br/> into one global
        // message (null client id) whose summary and detail hold the same text.
        LogUtils.generate(ex);
        String message = String.join("<br/>", ErrorUtils.messagesErro(ex));
        FacesContext.getCurrentInstance().addMessage(null,
                new FacesMessage(FacesMessage.SEVERITY_ERROR, message, message));
    }

    public static void addMessageError(String summary, String detail) {
        FacesContext.getCurrentInstance().addMessage(null,
                new FacesMessage(FacesMessage.SEVERITY_ERROR, summary, detail));
    }

    public static void addCallbackParam(String name, Object value) {
        PrimeFaces.current().ajax().addCallbackParam(name, value);
    }

    public static void updateComponent(String id) {
        PrimeFaces.current().ajax().update(id);
    }

    public static void updateComponents(List<String> ids) {
        PrimeFaces.current().ajax().update(ids);
    }

    public static void updateComponentIfExists(String id) {
        if (existsComponentId(id)) {
            // The component is found by its plain id but updated by its full client id, which
            // includes any naming-container prefixes.
            updateComponent(findComponentClientId(id));
        }
    }

    public static boolean existsComponentId(String id) {
        return findComponent(FacesContext.getCurrentInstance().getViewRoot(), id) != null;
    }

    /**
     * Client id do primeiro componente da view com esse id; null quando não existe.
     */
    public static String findComponentClientId(String id) {
        UIComponent component = findComponent(FacesContext.getCurrentInstance().getViewRoot(), id);
        return component == null ? null : component.getClientId();
    }

    /**
     * Depth-first search over facets and children that compares plain ids, so when several
     * components share an id, the first in tree order wins.
     */
    private static UIComponent findComponent(UIComponent parent, String id) {
        if (parent == null) {
            return null;
        }
        if (id.equals(parent.getId())) {
            return parent;
        }
        for (var it = parent.getFacetsAndChildren(); it.hasNext(); ) {
            UIComponent found = findComponent(it.next(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Quantidade de linhas por página das listas, guardada na sessão.
     */
    public static void setRowsDataTableList(int rows) {
        // The int is boxed to an Integer in the session.
        setAttributeSession(ROWS_DATATABLE_LIST, rows);
    }

    /**
     * Volta à primeira página e tira a ordenação do datatable da lista, quando ele existe na view.
     */
    public static void resetDataTableList() {
        UIComponent component = findComponent(FacesContext.getCurrentInstance().getViewRoot(), ID_DATATABLE_LIST);
        // instanceof is false for null, so nothing happens when the table is missing or another
        // kind of component has that id.
        if (component instanceof DataTable) {
            ((DataTable) component).reset();
        }
    }

    /**
     * Executa a expressão de método, ex. "#{menuController.abrir}", sem parâmetros.
     */
    public static Object resolveExpressionLanguage(String expression) {
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext elContext = context.getELContext();
        // The method must take no arguments. invoke returns its result, which is null for a void
        // method.
        return context.getApplication().getExpressionFactory()
                .createMethodExpression(elContext, expression, Object.class, new Class<?>[0])
                .invoke(elContext, new Object[0]);
    }
}
