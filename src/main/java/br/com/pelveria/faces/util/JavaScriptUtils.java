/*
 * Builds JavaScript snippets on the server and sends them to the browser through PrimeFaces. They
 * show toastr notifications in the header, body messages with or without a return page, and a
 * processing indicator, and they move focus or strip query parameters from the URL. Header
 * messages all pass through toastr, which first clears open toasts, then cleans and bolds the
 * text, and afterwards hides the processing indicator. Body messages call browser functions with
 * the same names as their Java methods. They pass the escaped title, the message and any return
 * page, followed by two bundle labels.
 */
package br.com.pelveria.faces.util;

import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.ErrorUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.primefaces.PrimeFaces;

/**
 * Only static helpers; the private constructor below stops instances being made.
 */
public final class JavaScriptUtils {
    private JavaScriptUtils() {
    }

    /**
     * Hands the script to the current PrimeFaces request, so it runs in the browser when that
     * response is processed; it needs an active faces request.
     */
    public static void execute(String javaScript) {
        PrimeFaces.current().executeScript(javaScript);
    }

    public static void hideMessageHeader() {
        // Fades out every element with class toast and then removes it from the DOM, so older
        // notifications do not pile up.
        execute("$('.toast').hide('slow', function() { $(this).remove(); });");
    }

    public static void showMessageHeaderError(String message) {
        // The one-argument overloads pass an empty title, so the toast shows only the message.
        JavaScriptUtils.showMessageHeaderError("", message);
    }

    public static void showMessageHeaderError(String title, String message) {
        JavaScriptUtils.toastr("error", title, message);
    }

    public static void showMessageHeaderWarning(String message) {
        JavaScriptUtils.showMessageHeaderWarning("", message);
    }

    public static void showMessageHeaderWarning(String title, String message) {
        JavaScriptUtils.toastr("warning", title, message);
    }

    public static void showMessageHeaderInformation(String message) {
        JavaScriptUtils.showMessageHeaderInformation("", message);
    }

    public static void showMessageHeaderInformation(String title, String message) {
        JavaScriptUtils.toastr("info", title, message);
    }

    public static void showMessageHeaderSuccess(String message) {
        JavaScriptUtils.showMessageHeaderSuccess("", message);
    }

    public static void showMessageHeaderSuccess(String title, String message) {
        JavaScriptUtils.toastr("success", title, message);
    }

    public static void showMessageHeaderError(Exception ex) {
        // Joins the exception's messages with <br/> so that toastr splits them back into separate
        // lines and can bold each label.
        JavaScriptUtils.showMessageHeaderError(String.join("<br/>", ErrorUtils.messagesErro(ex)));
    }

    public static void showMessageBodySuccessNoRedirect() {
        showMessageBodySuccessNoRedirect(BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"), "");
    }

    public static void showMessageBodyErrorRedirect() {
        showMessageBodyErrorNoRedirect(BundleUtils.messageBundle("message.procedimentoRealizadoErro"), "");
    }

    public static void showMessageBodySuccessNoRedirect(String title) {
        showMessageBodySuccessNoRedirect(title, "");
    }

    public static void showMessageBodySuccessNoRedirect(String title, String message) {
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }
        // Before escaping, each doubled apostrophe and then each single apostrophe becomes a
        // double quote, so it's becomes it"s. escapeJavaScript then doubles backslashes and turns
        // line breaks into \n and \r, keeping the single-quoted JS string literal intact. The
        // bundle labels are appended as they are.
        String js = "showMessageBodySuccessNoRedirect('"
                + escapeJavaScript(title.replace("''", "\"").replace("'", "\""))
                + "', '"
                + escapeJavaScript(message.replace("''", "\"").replace("'", "\""))
                + "', '"
                + BundleUtils.messageBundle("label.cancelado")+"', '"
                + BundleUtils.messageBundle("message.voltaParaSistema")+"')";
        execute(js);
    }

    public static void showMessageBodySuccessRedirect(String title, String pageReturn) {
        showMessageBodySuccessRedirect(title, "", pageReturn);
    }

    public static void showMessageBodySuccessRedirect(String title, String message, String pageReturn) {
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }
        // String.valueOf turns a null page into the text null instead of throwing in
        // escapeJavaScript; the page is the first argument of the browser function.
        String js = "showMessageBodySuccessRedirect('" + escapeJavaScript(String.valueOf(pageReturn)) + "', '"
                + escapeJavaScript(title.replace("''", "\"").replace("'", "\""))
                + "', '"
                + escapeJavaScript(message.replace("''", "\"").replace("'", "\""))
                + "', '"
                + BundleUtils.messageBundle("label.cancelado")+"', '"
                + BundleUtils.messageBundle("message.voltaParaSistema")+"')";
        execute(js);
    }

    public static void showMessageBodySuccessRedirect(String pageReturn) {
        showMessageBodySuccessRedirect(BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"), pageReturn);
    }

    public static void showMessageBodyWarningNoRedirect(String message) {
        showMessageBodyWarningNoRedirect("", message);
    }

    public static void showMessageBodyWarningNoRedirect(String title, String message) {
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }
        String js = "showMessageBodyWarningNoRedirect('"
                + escapeJavaScript(title.replace("''", "\"").replace("'", "\""))
                + "', '"
                + escapeJavaScript(message.replace("''", "\"").replace("'", "\""))
                + "', '"
                + BundleUtils.messageBundle("label.cancelado")+"', '"
                + BundleUtils.messageBundle("message.voltaParaSistema")+"')";
        execute(js);
    }

    public static void showMessageBodyWarningWideNoRedirect(String title, String message) {
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }
        // Same argument layout as the narrow warning above; only the browser function called
        // differs.
        String js = "showMessageBodyWarningWideNoRedirect('"
                + escapeJavaScript(title.replace("''", "\"").replace("'", "\""))
                + "', '"
                + escapeJavaScript(message.replace("''", "\"").replace("'", "\""))
                + "', '"
                + BundleUtils.messageBundle("label.cancelado")+"', '"
                + BundleUtils.messageBundle("message.voltaParaSistema")+"')";
        execute(js);
    }

    public static void showMessageBodyWarningRedirect(String pageReturn) {
        // Title and message come from fixed bundle keys here, so the caller supplies only the
        // return page.
        String js = "showMessageBodyWarningRedirect('" + escapeJavaScript(String.valueOf(pageReturn)) + "', '"
                + BundleUtils.messageBundle("message.procedimentoAdvertencia") + "', '"
                + BundleUtils.messageBundle("message.procedimentoRealizadoAdvertencia") + "', '"
                + BundleUtils.messageBundle("label.cancelado")+"', '"
                + BundleUtils.messageBundle("message.voltaParaSistema")+"')";
        execute(js);
    }

    public static void showMessageBodyWarningWideRedirect(String pageReturn) {
        String js = "showMessageBodyWarningWideRedirect('" + escapeJavaScript(String.valueOf(pageReturn)) + "', '"
                + BundleUtils.messageBundle("message.procedimentoAdvertencia") + "', '"
                + BundleUtils.messageBundle("message.procedimentoRealizadoAdvertencia") + "', '"
                + BundleUtils.messageBundle("label.cancelado")+"', '"
                + BundleUtils.messageBundle("message.voltaParaSistema")+"')";
        execute(js);
    }

    public static void showMessageBodyErrorNoRedirect(String title, String message) {
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }
        String js = "showMessageBodyErrorNoRedirect('"
                + escapeJavaScript(title.replace("''", "\"").replace("'", "\""))
                + "', '"
                + escapeJavaScript(message.replace("''", "\"").replace("'", "\""))
                + "', '"
                + BundleUtils.messageBundle("label.cancelado")+"', '"
                + BundleUtils.messageBundle("message.voltaParaSistema")+"')";
        execute(js);
    }

    public static void showMessageBodyErrorNoRedirect(String messageErro) {
        showMessageBodyErrorNoRedirect(messageErro, "");
    }

    public static void showMessageBodyErrorRedirect(String pageReturn) {
        // Argument order is page first, then title and message, matching the three-argument
        // overload below.
        showMessageBodyErrorRedirect(pageReturn, BundleUtils.messageBundle("message.procedimentoErro"),
                BundleUtils.messageBundle("message.procedimentoRealizadoErro"));
    }

    public static void showMessageBodyErrorRedirect(String pageReturn, String title, String message) {
        if (title == null) {
            title = "";
        }
        if (message == null) {
            message = "";
        }
        String js = "showMessageBodyErrorRedirect('" + escapeJavaScript(String.valueOf(pageReturn)) + "', '"
                + escapeJavaScript(title.replace("''", "\"").replace("'", "\""))
                + "', '"
                + escapeJavaScript(message.replace("''", "\"").replace("'", "\""))
                + "', '"
                + BundleUtils.messageBundle("label.cancelado") + "', '"
                + BundleUtils.messageBundle("message.voltaParaSistema") + "')";
        execute(js);
    }

    public static void hideMessageProcess() {
        execute("hideMessageProcess();");
    }

    public static void showMessageProcess(boolean hideButton) {
        // The boolean is concatenated as the JS literal true or false, and the waiting label comes
        // from the bundle.
        execute("showMessageProcess(" + hideButton + ", '" + BundleUtils.messageBundle("label.aguardeProcessando") + "');");
    }

    private static void toastr(String method, String title, String message) {
        // Existing toasts are removed before the new one is queued, so only the newest
        // notification remains.
        JavaScriptUtils.hideMessageHeader();
        String titleNew = JavaScriptUtils.removeCharEspecial(title);
        String messageWithoutCharEspecial = JavaScriptUtils.removeCharEspecial(message);
        // Splits on <br/> so each line can get its own bold label, and trailing empty pieces are
        // dropped by split.
        List<String> messagesNew = Arrays.stream(messageWithoutCharEspecial.split("<br/>"))
                .collect(Collectors.toList());
        List<String> messagesFinal = new ArrayList<>();
        for (String messageNew : messagesNew) {
            // A line with exactly one colon that is not already bold gets its label bolded: Name:
            // required becomes <b>Name</b>: required. Lines with zero or several colons stay as
            // they are.
            if (!messageNew.startsWith("<b>") && StringUtils.count(messageNew, ":") == 1) {
                messagesFinal.add("<b>" + messageNew.replace(":", "</b>:"));
            } else {
                messagesFinal.add(messageNew);
            }
        }
        // A message made only of <br/> tags, such as <br/><br/>, splits into no pieces, so the
        // cleaned whole message is used instead.
        if (messagesFinal.isEmpty()) {
            messagesFinal.add(messageWithoutCharEspecial);
        }
        String messageFinal = String.join("<br/>", messagesFinal);
        // The message comes first and the title second in the call, and both are wrapped in single
        // quotes, which removeCharEspecial has already replaced.
        String javaScript = "toastr." + method + "('" + messageFinal + "' , '" + titleNew + "');";
        // The finished script is passed to LogUtils.generate before it is sent.
        LogUtils.generate(javaScript);
        execute(javaScript);
        // Hides any processing indicator, since a notification means the work has finished.
        JavaScriptUtils.hideMessageProcess();
    }

    private static String removeCharEspecial(String text) {
        // Doubles backslashes, turns single quotes into double quotes and drops line breaks: a\b'c
        // plus a newline becomes a\\b"c. Unlike escapeJavaScript, newlines are removed, not kept.
        return text.replace("\\", "\\\\")
                .replace("'", "\"")
                .replace("\n", "")
                .replace("\r", "");
    }

    private static String escapeJavaScript(String value) {
        // Keeps quotes by escaping them: it's becomes it\'s, and a newline becomes the two
        // characters \n. Backslashes go first so the backslashes added later are not doubled
        // again.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    public static void showMessageProcessReturnLastPage() {
        execute("showMessageProcessReturnLastPage();");
    }

    public static void focus(String idComponent) {
        // Uses PrimeFaces' own focus call instead of a script; the id is passed on as given.
        PrimeFaces.current().focus(idComponent);
    }

    public static void removeQueryParamsUrl() {
        // Rewrites the address bar without the query string through history.replaceState, so no
        // reload or new history entry happens. The script declares its variable with let each time
        // it runs.
        execute("let urlSemParam = window.location.href.replace(window.location.search, '');" +
                "window.history.replaceState({}, document.title, urlSemParam);");
    }

    public static void removeQueryParamUrl(String paramName) {
        // Defines a browser function and calls it at once. URLSearchParams removes just one
        // parameter and keeps the hash, the ? is left out when nothing remains, and the name is
        // escaped, with null sent as the text null.
        execute("function removeParam(paramName) {\n" +
                "    let searchParams = new URLSearchParams(window.location.search);\n" +
                "    searchParams.delete(paramName);\n" +
                "    if (history.replaceState) {\n" +
                "        let searchString = searchParams.toString().length > 0 ? '?' + searchParams.toString() : '';\n" +
                "        let newUrl = window.location.protocol + \"//\" + window.location.host + window.location.pathname +  searchString + window.location.hash;\n" +
                "        history.replaceState(null, '', newUrl);\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "removeParam('" + escapeJavaScript(String.valueOf(paramName)) + "');");
    }
}
