/*
 * The CRUD actions a list passes to its data screen. Each constant pairs a lowercase id with a
 * display label, and the `isX` predicates compare the constant with `==`.
 */
package br.com.pelveria.core.model.type;

/**
 * Ações do CRUD levadas da lista para a tela de dados e itens padrão do menu.
 */
public enum ActionCrudType {
    INSERT("insert", "Incluir"),
    CLONE("clone", "Clonar"),
    CHANGE("change", "Alterar"),
    CONSULT("consult", "Consultar"),
    DELETE("delete", "Excluir"),
    PRINT("print", "Imprimir"),
    /**
     * A single constant for every dynamic action, whereas `ItemMenuArch` splits dynamic items into
     * three kinds.
     */
    DYNAMIC("dynamic", "Dinâmico");

    private final String id;
    private final String description;

    ActionCrudType(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public boolean isInsert() {
        return this == INSERT;
    }

    public boolean isClone() {
        return this == CLONE;
    }

    public boolean isChange() {
        return this == CHANGE;
    }

    public boolean isConsult() {
        return this == CONSULT;
    }

    public boolean isDelete() {
        return this == DELETE;
    }

    public boolean isDynamic() {
        return this == DYNAMIC;
    }
}
