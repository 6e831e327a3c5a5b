package br.com.pelveria.core.model;

import java.io.Serializable;

/**
 * Registro identificado por um id, com o código e a descrição mostrados nas seleções (lookup).
 */
public interface IIdentity extends Serializable {

    Long getId();

    /**
     * Chave da linha no datatable: o id, ou a identidade do objeto enquanto não tem id.
     */
    default String getRowKey() {
        return getId() == null ? "new" + System.identityHashCode(this) : String.valueOf(getId());
    }

    default String getCodeLookup() {
        return getId() == null ? "" : String.valueOf(getId());
    }

    default String getDescriptionLookup() {
        return toString();
    }
}
