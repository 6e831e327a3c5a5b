package br.com.pelveria.core.crud.validation;

/**
 * Regra de negócio verificada antes de gravar ou excluir uma entidade. Deve lançar
 * ValidationException quando a regra não é atendida.
 */
public abstract class BaseValidation<E> {

    public abstract void validate(E entity);
}
