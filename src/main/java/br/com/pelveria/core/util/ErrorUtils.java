package br.com.pelveria.core.util;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

/**
 * Mensagens de erro para o usuário a partir de uma exceção.
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * Mensagens da exceção e das causas, sem repetição; as violações de Bean Validation saem uma
     * por linha como "Rótulo: mensagem". Sem mensagem nenhuma, o nome da exceção.
     */
    public static List<String> messagesErro(Throwable ex) {
        List<String> messages = new ArrayList<>();
        for (Throwable t = ex; t != null; t = t.getCause()) {
            if (t instanceof ConstraintViolationException) {
                for (ConstraintViolation<?> violation : ((ConstraintViolationException) t).getConstraintViolations()) {
                    add(messages, label(violation) + violation.getMessage());
                }
            } else if (!(t instanceof InvocationTargetException)) {
                add(messages, t.getMessage());
            }
            if (t.getCause() == t) {
                break;
            }
        }
        if (messages.isEmpty()) {
            messages.add(ex.getClass().getSimpleName());
        }
        return messages;
    }

    private static String label(ConstraintViolation<?> violation) {
        String property = violation.getPropertyPath().toString();
        if (property.isEmpty()) {
            return "";
        }
        String label = BundleUtils.messageBundle("label." + property);
        return (label.startsWith("???") ? property : label) + ": ";
    }

    private static void add(List<String> messages, String message) {
        if (message != null && !message.isEmpty() && messages.stream().noneMatch(message::contains)) {
            messages.add(message);
        }
    }
}
