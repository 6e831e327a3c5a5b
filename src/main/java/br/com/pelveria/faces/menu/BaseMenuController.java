/*
 * Builds the navigation menu as raw HTML list markup from the tree that subclasses return from
 * createMenu, and runs menu actions posted back from that markup. Leaf entries get onclick code
 * that first saves the clicked entry's path and then redirects or runs an expression. Branch
 * entries open a nested list and recurse. The session attribute "archMenuParent", written by
 * saveMenuParent, is read back during rendering to mark the branch of the last clicked entry as
 * active. executeEL replaces the interface default, so an expression runs only if it equals a
 * non-URL leaf action in the current menu tree.
 */
package br.com.pelveria.faces.menu;

import br.com.pelveria.core.crud.menu.IMenu;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.CharacterUtils;

import java.io.Serializable;
import java.util.List;

public abstract class BaseMenuController implements IBaseMenuController, Serializable {

    public abstract List<IMenu> createMenu();

    @Override
    public void executeEL() {
        String expression = JsfUtils.getParameterRequest("expressionLanguageMenu");
        // createMenu is called again on every request. A null menu or a missing parameter gives
        // false, so nothing is resolved.
        if (containsAction(createMenu(), expression)) {
            JsfUtils.resolveExpressionLanguage(expression);
        }
    }

    private boolean containsAction(List<IMenu> listaMenu, String action) {
        if (listaMenu == null || action == null) {
            return false;
        }
        for (IMenu menu : listaMenu) {
            // Only leaves are matched; a branch's own action is never compared, and the search
            // goes down into its submenu instead.
            if (menu.getSubMenu().isEmpty()) {
                if (!menu.isUrl() && action.equals(menu.getAction())) {
                    return true;
                }
            } else if (containsAction(menu.getSubMenu(), action)) {
                return true;
            }
        }
        return false;
    }

    public String getMenuXhtml() {
        StringBuilder sbMenu = new StringBuilder();
        List<IMenu> menus = createMenu();
        // Recursion starts with an empty path, so top-level entries carry just their own name.
        montaMenu(menus, sbMenu, 0, "menu_", "");
        return sbMenu.toString();
    }

    private void montaMenu(List<IMenu> listaMenu,
                           StringBuilder sbMenu, int index,
                           String nomeVariavel,
                           String hierarchyName) {
        // The saved path is read on every call, including each recursive call, and a missing
        // attribute counts as an empty string.
        String archMenuParent = JsfUtils.getAttributeSession(String.class, "archMenuParent");
        archMenuParent = (archMenuParent == null) ? "" : archMenuParent;

        if (listaMenu == null) {
            return;
        }

        for (int i = 0; i < listaMenu.size(); i++) {
            IMenu menu = listaMenu.get(i);
            // Paths join names with "->", for example "Cadastros->Clientes->Novo".
            String hierarchyNameMenu = hierarchyName + (hierarchyName.isEmpty() ? "" : "->") + menu.getName();
            String nomeMenu = menu.getName();
            String[] split = hierarchyNameMenu.split("->");
            if(split.length > 2) {
                // Entries deeper than the second level get a padding of "&nbsp" whose width
                // argument is (depth - 2) * 3; for "A->B->C" that is 3.
                nomeMenu = CharacterUtils.alignTextRigth("", ((split.length - 2) * 3), "&nbsp") + nomeMenu;
            }

            if (menu.getSubMenu().isEmpty()) {
                sbMenu.append("	<li id=\"" + menu.getId() + "\">");
                // The click saves the full path first, so the next render can mark the active
                // branch, and then runs the action.
                sbMenu.append("		<a onclick=\"saveMenuParent([{name:'nameMenu', value:'" + hierarchyNameMenu + "'}]); ");
                // A leaf with no action only saves its path and shows no process message.
                if (menu.getAction() != null) {
                    if(menu.isUrl()) {
                        sbMenu.append("redirectURL([{name:'urlMenu', value:'" + menu.getAction() + "'}]); ");
                    } else {
                        sbMenu.append("executeEL([{name:'expressionLanguageMenu', value:'" + menu.getAction() + "'}]); ");
                    }
                    sbMenu.append("showMessageProcess(true);");
                }
                sbMenu.append("\">");
                sbMenu.append("			<span class=\"nav-label\">" + nomeMenu + "</span> ");
                sbMenu.append("		</a> ");
            } else {
                // Cuts the saved path down to its top-level name, so "Cadastros->Clientes" becomes
                // "Cadastros". Because the test is > 0, a path that starts with "->" is left as it
                // is.
                if (archMenuParent.indexOf("->") > 0) {
                    archMenuParent = archMenuParent.substring(0, archMenuParent.indexOf("->"));
                }

                // The branch is marked "active" when the saved top-level name contains this
                // branch's top-level name as a substring.
                sbMenu.append("<li id=\"" + menu.getId() + "\" class=\"" + (archMenuParent.contains(parentHierarchy(menu, hierarchyNameMenu)) ? "active" : "") + "\"> ");
                sbMenu.append("		<a href=\"#\"> ");
                sbMenu.append("			<span class=\"nav-label\">" + nomeMenu + "</span> ");
                sbMenu.append("			<span class=\"fa arrow\"> </span> ");
                sbMenu.append("		</a> ");
                sbMenu.append("		<ul class=\"nav nav-second-level\" onclick=\"\"> ");
                // Children receive this entry's path, so their paths, and their indentation, grow
                // by one level.
                montaMenu(menu.getSubMenu(), sbMenu, index, nomeVariavel + index, hierarchyNameMenu);
                sbMenu.append("		</ul> ");
            }
            sbMenu.append("	</li> ");
        }
    }

    /**
     * Returns the text before the first "->", or the entry's own name when the path has only one
     * level.
     */
    public String parentHierarchy(IMenu menu, String hierarchyNameMenu) {
        String nomePai = menu.getName();
        if (hierarchyNameMenu.contains("->")) {
            nomePai = hierarchyNameMenu.substring(0, hierarchyNameMenu.indexOf("->"));
        }
        return nomePai;
    }
}
