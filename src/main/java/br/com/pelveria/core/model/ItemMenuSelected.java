/*
 * An immutable record of the dynamic action picked from the menu: the method name, the
 * confirmation title and message, the target record, and whether the method receives that record.
 * All fields are final and set only by the constructor, so changing the selection means building a
 * new instance.
 */
package br.com.pelveria.core.model;

import java.io.Serializable;

/**
 * Ação dinâmica escolhida no menu, guardada até o usuário confirmar.
 */
public class ItemMenuSelected implements Serializable {

    private final String methodName;
    private final String title;
    private final String message;
    private final IIdentity entity;
    private final boolean parameter;

    public ItemMenuSelected(String methodName, String title, String message, IIdentity entity, boolean parameter) {
        this.methodName = methodName;
        this.title = title;
        this.message = message;
        this.entity = entity;
        this.parameter = parameter;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public IIdentity getEntity() {
        return entity;
    }

    /**
     * Se o método recebe o registro como parâmetro.
     */
    public boolean isParameter() {
        return parameter;
    }
}
