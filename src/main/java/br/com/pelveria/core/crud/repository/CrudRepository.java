package br.com.pelveria.core.crud.repository;

import br.com.pelveria.core.model.ICrudEntity;

/**
 * Leituras e gravações de uma entidade de CRUD, cada gravação na sua transação.
 */
public abstract class CrudRepository<E extends ICrudEntity> extends BaseRepository<E> {

    public E insert(E entity) {
        return transaction(em -> {
            em.persist(entity);
            return entity;
        });
    }

    public E change(E entity) {
        return transaction(em -> em.merge(entity));
    }

    public void delete(E entity) {
        transaction(em -> {
            em.remove(em.contains(entity) ? entity : em.merge(entity));
            return null;
        });
    }
}
