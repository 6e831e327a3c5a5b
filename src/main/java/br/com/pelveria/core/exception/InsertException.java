package br.com.pelveria.core.exception;

/**
 * Falha ao incluir ou criar um registro.
 */
public class InsertException extends BaseException {

    public InsertException(String message) {
        super(message);
    }
}
