package br.com.pelveria.core.exception;

/**
 * Falha numa chamada por reflection. Quando a causa é uma BaseException, a mensagem é a dela.
 */
public class ReflectionException extends BaseException {

    public ReflectionException(BaseException cause) {
        super(cause.getMessage(), cause);
    }

    public ReflectionException(Exception cause) {
        super(cause.getCause() == null ? cause.getMessage() : cause.getCause().getMessage(), cause);
    }
}
