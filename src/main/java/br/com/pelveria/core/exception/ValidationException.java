package br.com.pelveria.core.exception;

/**
 * Regra de validação não atendida; a mensagem é mostrada ao usuário.
 */
public class ValidationException extends BaseException {

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
