/*
 * Integer parameter for the closing day. It is parsed from its stored text, and validate limits it
 * to days 1 through 28, while a null value passes.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.crud.parameter.Parameter;
import br.com.pelveria.core.exception.ValidationException;

/**
 * Aplicação de exemplo: parâmetro numérico (converter no package-info) que só aceita dias de 1 a
 * 28.
 */
public class ParameterClosingDay extends Parameter<Integer, Void> {

    @Override
    public String description() {
        return "Dia do fechamento";
    }

    @Override
    public String explanation() {
        return "Dia do mês em que o fechamento roda, de 1 a 28.";
    }

    @Override
    public String system() {
        return "exemplo";
    }

    @Override
    protected Integer valueOf(String text) {
        // Integer.valueOf throws NumberFormatException on non-numeric text and, unlike
        // IntegerConverter, does no trimming.
        return Integer.valueOf(text);
    }

    @Override
    public void validate() {
        // 0 and 29 are rejected while 1 and 28 pass, so the day exists in every month, February
        // included.
        if (getValue() != null && (getValue() < 1 || getValue() > 28)) {
            throw new ValidationException("O dia deve estar entre 1 e 28.");
        }
    }
}
