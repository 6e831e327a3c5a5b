/*
 * Immutable menu node with three kinds, each built by a static factory. A group has children and a
 * null action. A page stores its URL as the action with the url flag set. An action stores an EL
 * expression with the flag cleared. Only groups get children.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.crud.menu.IMenu;

import java.util.List;

/**
 * Aplicação de exemplo: item do menu principal.
 */
public class MenuItem implements IMenu {

    private final String id;
    private final String name;
    private final String action;
    private final boolean url;
    private final List<IMenu> subMenu;

    private MenuItem(String id, String name, String action, boolean url, List<IMenu> subMenu) {
        this.id = id;
        this.name = name;
        this.action = action;
        this.url = url;
        this.subMenu = subMenu;
    }

    public static MenuItem group(String id, String name, IMenu... subMenu) {
        // List.of turns the varargs into an unmodifiable list and throws on a null child, so a
        // group's children are fixed once it is built.
        return new MenuItem(id, name, null, false, List.of(subMenu));
    }

    public static MenuItem page(String id, String name, String url) {
        return new MenuItem(id, name, url, true, List.of());
    }

    public static MenuItem action(String id, String name, String expression) {
        // Differs from page only by the false url flag; both keep their string in action, so
        // readers must check isUrl to tell a link from an expression.
        return new MenuItem(id, name, expression, false, List.of());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public boolean isUrl() {
        return url;
    }

    @Override
    public List<IMenu> getSubMenu() {
        return subMenu;
    }
}
