/*
 * Holds the menu items that ItemMenuFactory builds from a list controller, from a reflected field
 * or from no controller, and switches each item's disabled and rendered flags. Items are picked
 * either by id or by a category test such as isDynamic, isCrud, isInsert or isPrint. The id match
 * ignores case in enableItemMenuAction(String) and showItemMenuActionDynamic, and is exact in the
 * other id methods. The isDisabled and isVisible queries read the same flags that the mutators
 * set, so both work on the one shared list.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.model.IAcessMenu;
import br.com.pelveria.core.model.ItemMenuArch;
import br.com.pelveria.core.model.type.ActionCrudType;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class AcessMenu implements IAcessMenu {

	/**
	 * The items are changed in place; the view from getMenuActions wraps this same list, so flag
	 * changes made here show up for anyone holding that view.
	 */
	private final List<ItemMenuArch> menuActions;

    public AcessMenu() {
        // Uses the same factory method as the list-controller constructor, passing null in place
        // of a controller.
        this.menuActions = ItemMenuFactory.createMenuFromListAction(null);
    }

    public AcessMenu(IBaseListController<?, ?, ?> listController) {
        this.menuActions = ItemMenuFactory.createMenuFromListAction(listController);
    }

    public AcessMenu(Field field) {
        this.menuActions = ItemMenuFactory.createMenuFromField(field);
    }

    @Override
	public List<ItemMenuArch> getMenuActions() {
		// A new wrapper is made on each call; callers cannot add or remove items through it, but
		// they can still call setters on the items themselves.
		return Collections.unmodifiableList(this.menuActions);
	}

	/**
	 * Delegates to enableItemMenuAction(String), so matching ignores case.
	 */
	public void enableItemMenuActionDynamic(String idMenu) {
		enableItemMenuAction(idMenu);
	}

	/**
	 * Habilitação do Action no Menu (id comparado sem diferenciar maiúsculas/minúsculas)
	 */
	public void enableItemMenuAction(String id) {
		// Items with a null id are skipped, and a null argument matches nothing because
		// equalsIgnoreCase(null) is false; every item that shares the id is enabled.
		this.menuActions.stream().filter(im -> im.getId() != null && im.getId().equalsIgnoreCase(id))
				.forEach(im -> im.setDisabled(false));
	}

	/**
	 * Ignores case, so "abc" also matches an item with id "ABC"; showItemMenuAction(String) below
	 * needs an exact match.
	 */
	public void showItemMenuActionDynamic(String id) {
		this.menuActions.stream().filter(im -> im.getId() != null && im.getId().equalsIgnoreCase(id))
				.forEach(im -> im.setRendered(true));
	}

    /**
     * Desabilita os Actions dinâmicos
     */

    public void disableAllItemMenuActionDynamic() {
        this.menuActions.stream().filter(ItemMenuArch::isDynamic)
                .forEach(im -> im.setDisabled(true));
    }

    /**
     * Desabilita os Actions de CRUD
     */

    public void disableAllItemMenuActionPattern() {
        this.menuActions.stream().filter(ItemMenuArch::isCrud)
				.forEach(im -> im.setDisabled(true));
    }

	/**
	 * Desabilita todos os Actions
	 */

	public void disableAllItemMenuAction() {
		this.menuActions.forEach(im -> im.setDisabled(true));
	}

	/**
	 * Habilita todos os Actions
	 */
	public void enableAllItemMenuAction() {
		this.menuActions.forEach(im -> im.setDisabled(false));
	}

	/**
	 * Oculta todos os Actions dinâmicos
	 */
	@Override
	public void hideAllItemMenuActionDynamic() {
		this.menuActions.stream().filter(ItemMenuArch::isDynamic)
				.forEach(im -> im.setRendered(false));
	}

	/**
	 * Oculta Actions: <code>Change, Consult, Delete, Clone</code>
	 */

	public void hideAllItemMenuActionPattern() {
		// Insert and print items are left untouched, so isVisibleInsert and isVisiblePrint keep
		// their current results.
		this.menuActions.stream()
				.filter(im -> im.isChange() || im.isClone() || im.isConsult() || im.isDelete())
				.forEach(im -> im.setRendered(false));
	}

	/**
	 * Oculta todos os Itens de menus
	 */

	public void hideAllItemMenuAction() {
		this.menuActions.forEach(im -> im.setRendered(false));
	}

	/**
	 * Exibe todos os Itens de menus
	 */

	public void showAllItemMenuAction() {
		this.menuActions.forEach(im -> im.setRendered(true));
	}

	@Override
	public boolean isDisabledInsert() {
		// True as soon as one insert item is disabled; with no insert items, anyMatch on the empty
		// stream gives false, so insert counts as enabled.
		return this.menuActions.stream().filter(ItemMenuArch::isInsert).anyMatch(ItemMenuArch::isDisabled);
	}


	@Override
	public boolean isDisabledPrint() {
		return this.menuActions.stream().filter(ItemMenuArch::isPrint).anyMatch(ItemMenuArch::isDisabled);
	}

	@Override
	public boolean isVisibleInsert() {
		// With no insert items this gives false (not visible), the opposite default from
		// isDisabledInsert.
		return this.menuActions.stream().filter(ItemMenuArch::isInsert).anyMatch(ItemMenuArch::isRendered);
	}

	@Override
	public boolean isVisiblePrint() {
		return this.menuActions.stream().filter(ItemMenuArch::isPrint).anyMatch(ItemMenuArch::isRendered);
	}

	@Override
	public void enableItemMenuAction(final ActionCrudType actionCrudType) {
		// Compares with equals, so case matters, unlike enableItemMenuAction(String).
		this.menuActions.stream().filter(im -> im.getId() != null && im.getId().equals(actionCrudType.getId()))
				.forEach(im -> im.setDisabled(false));
	}

	/**
	 *            <li><b>actionCrudType</b> obrigatório Instância do
	 *            <code>ActionCrudType</code>
	 */
	public void disableItemMenuAction(final ActionCrudType actionCrudType) {
		this.menuActions.stream().filter(im -> im.getId() != null && im.getId().equals(actionCrudType.getId()))
				.forEach(im -> im.setDisabled(true));
	}

	public void showItemMenuAction(final String id) {
		// Exact, case-sensitive match, unlike showItemMenuActionDynamic.
		this.menuActions.stream().filter(im -> im.getId() != null && im.getId().equals(id))
				.forEach(im -> im.setRendered(true));
	}

    public void showItemMenuAction(final ActionCrudType actionCrudType) {
        this.menuActions.stream().filter(im -> im.getId() != null && im.getId().equals(actionCrudType.getId()))
                        .forEach(im -> im.setRendered(true));
    }

    /**
     * Counterpart of showItemMenuAction(ActionCrudType), using the same exact id match.
     */
    public void hideItemMenuAction(final ActionCrudType actionCrudType) {
        this.menuActions.stream().filter(im -> im.getId() != null && im.getId().equals(actionCrudType.getId()))
                        .forEach(im -> im.setRendered(false));
    }

}
