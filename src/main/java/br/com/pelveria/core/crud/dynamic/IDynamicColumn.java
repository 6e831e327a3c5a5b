package br.com.pelveria.core.crud.dynamic;

/**
 * Entidade cujas telas de dados aceitam campos dinâmicos.
 */
public interface IDynamicColumn {
}
