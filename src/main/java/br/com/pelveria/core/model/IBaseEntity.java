package br.com.pelveria.core.model;

/**
 * Entidade persistente.
 */
public interface IBaseEntity extends IIdentity {
}
