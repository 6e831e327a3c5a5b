package br.com.pelveria.core.exception;

/**
 * Base das exceções do framework; não verificada, a mensagem é a que o usuário vê.
 */
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
