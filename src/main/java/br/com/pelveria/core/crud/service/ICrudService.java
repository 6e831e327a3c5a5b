package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.crud.validation.BaseValidation;
import br.com.pelveria.core.model.ICrudEntity;

import java.util.List;

/**
 * Serviço de gravação de uma entidade de CRUD: Bean Validation com os grupos do controller e as
 * validações de negócio dele, depois a gravação.
 */
public interface ICrudService<E extends ICrudEntity> extends IBaseService<E> {

    void insert(E entity, List<Class<?>> groups, List<Class<? extends BaseValidation<E>>> validations);

    E change(E entity, List<Class<?>> groups, List<Class<? extends BaseValidation<E>>> validations);

    void delete(E entity, List<Class<?>> groups, List<Class<? extends BaseValidation<E>>> validations);

    /**
     * Se a exclusão é lógica (marca o registro) em vez de física.
     */
    boolean isExclusionLogic();
}
