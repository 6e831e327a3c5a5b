package br.com.pelveria.core.model;

import br.com.pelveria.core.model.type.ActionCrudType;

import java.io.Serializable;
import java.util.List;

/**
 * Itens do menu de ações de uma lista ou detalhe e o que está visível ou habilitado.
 */
public interface IAcessMenu extends Serializable {

    List<ItemMenuArch> getMenuActions();

    void hideAllItemMenuActionDynamic();

    void enableItemMenuAction(ActionCrudType actionCrudType);

    boolean isDisabledInsert();

    boolean isDisabledPrint();

    boolean isVisibleInsert();

    boolean isVisiblePrint();
}
