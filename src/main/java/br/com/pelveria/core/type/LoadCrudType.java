package br.com.pelveria.core.type;

/**
 * Ação para a qual a entidade é carregada na tela de dados.
 */
public enum LoadCrudType {
    ANY,
    CLONE,
    CHANGE,
    CONSULT,
    DELETE
}
