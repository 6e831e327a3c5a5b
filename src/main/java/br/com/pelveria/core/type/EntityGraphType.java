package br.com.pelveria.core.type;

/**
 * Uso do entity graph na busca: fetch graph ou load graph.
 */
public enum EntityGraphType {
    FETCH,
    LOAD
}
