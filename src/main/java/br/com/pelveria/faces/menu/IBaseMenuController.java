package br.com.pelveria.faces.menu;

import br.com.pelveria.faces.util.JsfUtils;

public interface IBaseMenuController {

    public default void saveMenuParent(){
        JsfUtils.setAttributeSession("archMenuParent", JsfUtils.getParameterRequest("nameMenu"));
    }

    public default void redirectURL(){
        JsfUtils.redirect(JsfUtils.getParameterRequest("urlMenu"));
    }

    public default void executeEL(){
        JsfUtils.resolveExpressionLanguage(JsfUtils.getParameterRequest("expressionLanguageMenu"));
    }
}
