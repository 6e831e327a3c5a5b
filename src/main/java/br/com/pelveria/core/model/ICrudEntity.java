package br.com.pelveria.core.model;

/**
 * Entidade mantida pelas telas de CRUD.
 */
public interface ICrudEntity extends IBaseEntity {
}
