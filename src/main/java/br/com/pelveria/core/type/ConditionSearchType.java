package br.com.pelveria.core.type;

/**
 * Condição de comparação de um filtro da pesquisa.
 */
public enum ConditionSearchType {
    EQUAL,
    CONTAINS,
    LARGER_EQUAL,
    LESS_EQUAL
}
