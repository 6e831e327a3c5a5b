/*
 * Builds PrimeFaces CommandLink components at runtime for the dynamic actions of a CRUD data
 * controller. createCommandLink sets the id, the translated label, the style, the AJAX update
 * targets and the client callbacks. It then binds the action to an EL method expression that calls
 * the controller's callMethodDynamic with the given method name. Optional predicate classes are
 * instantiated and tested against the entity to set rendered and disabled. Building the expression
 * requires a current FacesContext.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.StyleClassMasterType;
import br.com.pelveria.core.util.BundleUtils;

import java.util.function.Predicate;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

import org.primefaces.component.commandlink.CommandLink;

public final class GenerateCommandLink {

    /**
     * Inline style applied to every generated link.
     */
    public static final String STYLE_COMMANDLINK = "text-align: center; min-width: 100px";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private GenerateCommandLink() {

    }

    public static <T extends ICrudDataController<?, ?, ?>, E extends IIdentity> CommandLink createCommandLink(
            T action,
            E entity,
            String id,
            String value,
            StyleClassMasterType styleClass,
            String nameMethod,
            Class<? extends Predicate> predicateRendered,
            Class<? extends Predicate> predicateDisabled,
            String onClick,
            String onStart,
            String onError,
            String onComplete) {
        CommandLink commandLink = new CommandLink();
        // The fixed prefix turns id "approve" into "commandLinkDynamic_approve".
        commandLink.setId("commandLinkDynamic_" + id);
        commandLink
                .setValue((value != null && !value.isEmpty() ? BundleUtils.messageBundle(value) : ""));
        // styleClass must be non-null.
        commandLink.setStyleClass(styleClass.getStyleClass());
        commandLink.setStyle(STYLE_COMMANDLINK);
        // After the action, the enclosing composite component and the elements with class
        // base-messageheader are re-rendered.
        commandLink.setUpdate("@composite, @(.base-messageheader)");
        commandLink.setOnclick(onClick);
        commandLink.setOnstart(onStart);
        commandLink.setOnerror(onError);
        commandLink.setOncomplete(onComplete);

        // The bean name is the controller's simple class name with its first letter lowered, so
        // ProductDataController and "approve" give
        // "#{productDataController.callMethodDynamic('approve')}".
        String methodExpressionLanguage = "#{" + action.getClass().getSimpleName().substring(0, 1).toLowerCase()
                + action.getClass().getSimpleName().substring(1) + ".callMethodDynamic('" + nameMethod + "')}";
        commandLink.setActionExpression(createMethodExpression(methodExpressionLanguage));

        // Rendered and disabled are evaluated once, when the link is created, against the given
        // entity.
        evaluateRenderDisabled(entity, commandLink, predicateRendered, predicateDisabled);

        return commandLink;
    }

    private static <E extends IIdentity> void evaluateRenderDisabled(E entity, CommandLink commandLink,
                                                                     Class<? extends Predicate> typeRendered,
                                                                     Class<? extends Predicate> typeDisabled) {
        // An interface class, such as Predicate itself, means no predicate and leaves the
        // attribute at its default. A concrete class needs a no-argument constructor; if
        // instantiation or the test fails, the stack trace is printed and the attribute stays at
        // its default.
        if (!typeRendered.isInterface()) {
            try {
                Predicate<E> evaluate = typeRendered.getDeclaredConstructor().newInstance();
                commandLink.setRendered(evaluate.test(entity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!typeDisabled.isInterface()) {
            try {
                Predicate<E> evaluate = typeDisabled.getDeclaredConstructor().newInstance();
                commandLink.setDisabled(evaluate.test(entity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static MethodExpression createMethodExpression(String methodExpression) {
        // Outside a JSF request getCurrentInstance returns null, so the next line would throw
        // NullPointerException.
        FacesContext fctx = FacesContext.getCurrentInstance();
        ELContext elctx = fctx.getELContext();
        ExpressionFactory exprFactory = ExpressionFactory.newInstance();
        // A null expected type and an empty parameter array make the expression invoke
        // callMethodDynamic with only the literal name it embeds.
        return exprFactory.createMethodExpression(elctx, methodExpression, null, new Class[0]);
    }
}
