package br.com.pelveria.core.crud.menu;

import java.io.Serializable;
import java.util.List;

/**
 * Item do menu principal: grupo com submenus, ou folha com uma ação (URL ou expressão EL).
 */
public interface IMenu extends Serializable {

    String getId();

    String getName();

    /**
     * URL (quando isUrl) ou expressão de método EL, ex. "#{menuController.abrir}".
     */
    String getAction();

    boolean isUrl();

    List<IMenu> getSubMenu();
}
