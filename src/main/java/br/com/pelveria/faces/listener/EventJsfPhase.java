/*
 * Rebroadcasts every JSF lifecycle phase, before and after it runs, as a CDI event that carries
 * two qualifiers: one for before or after and one for the phase. beforePhase and afterPhase both
 * go through executeEvent, which builds the phase qualifier, fires the injected event and then may
 * log. Subclasses turn all logging on or off through saveLog, and system properties then choose
 * which lines are written. An exception while firing does not reach JSF: it is logged and its
 * message is stored in the session attribute "mensagemErroValidacao".
 */
package br.com.pelveria.faces.listener;

import br.com.pelveria.core.annotation.PelveRiaJsfEventAfter;
import br.com.pelveria.core.annotation.PelveRiaJsfEventApplyRequestValues;
import br.com.pelveria.core.annotation.PelveRiaJsfEventBefore;
import br.com.pelveria.core.annotation.PelveRiaJsfEventInvokeApplication;
import br.com.pelveria.core.annotation.PelveRiaJsfEventProcessValidations;
import br.com.pelveria.core.annotation.PelveRiaJsfEventRenderResponse;
import br.com.pelveria.core.annotation.PelveRiaJsfEventRestoreView;
import br.com.pelveria.core.annotation.PelveRiaJsfEventUpdateModelValues;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.LogUtils;

import java.lang.annotation.Annotation;

import javax.enterprise.event.Event;
import javax.enterprise.util.AnnotationLiteral;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.inject.Inject;

public abstract class EventJsfPhase implements PhaseListener {

    @Inject
    private Event<PhaseEvent> event;

    protected abstract boolean saveLog();

    @Override
    public PhaseId getPhaseId() {
        // ANY_PHASE makes JSF call beforePhase and afterPhase around each of the six phases, so
        // one request fires up to twelve events.
        return PhaseId.ANY_PHASE;
    }

    @Override
    public void afterPhase(PhaseEvent event) {
        executeEvent(event, new AnnotationLiteral<PelveRiaJsfEventAfter>() {});
    }

    @Override
    public void beforePhase(PhaseEvent event) {
        executeEvent(event, new AnnotationLiteral<PelveRiaJsfEventBefore>() {});
    }

    public void executeEvent(PhaseEvent phaseEvent,  Annotation qualifyBeforeAfter) {
        try {
            // getQualifyPhase gives null for any phase id outside the six it checks.
            Annotation qualifyPhase = getQualifyPhase(phaseEvent);
            // The before flag is used only to label and filter the log lines.
            boolean before = qualifyBeforeAfter.annotationType() == PelveRiaJsfEventBefore.class;

            // An observer receives the event only if it matches both qualifiers; for example
            // Before plus RenderResponse matches only the call before the render response phase.
            event.select(qualifyBeforeAfter)
                    .select(qualifyPhase)
                    .fire(phaseEvent);

            // Logging runs after firing, so it is skipped when an observer throws.
            printLogPhaseJsf(phaseEvent, before);
        } catch (Exception ex) {
            LogUtils.generate(ex);
            // The cause's message is preferred when there is a cause; otherwise the exception's
            // own message is stored.
            JsfUtils.setAttributeSession("mensagemErroValidacao",
                    ex.getCause() == null ? ex.getMessage() : ex.getCause().getMessage());
        }
    }

    private void printLogPhaseJsf(PhaseEvent phaseEvent, boolean before) {
        if (saveLog()) {
            // The phase trace is off by default and is written only when the property is exactly
            // "S".
            if (System.getProperty("PELVERIA.LOG.PHASEJSF", "N").equals("S")) {
                LogUtils.generate("PHASE " + phaseEvent.getPhaseId().getOrdinal() + " " + phaseEvent.getPhaseId().getName() + " "
                    + (before ? "BEFORE" : "AFTER"));
            }

            // The page line is on by default and is written once per request, after render
            // response, unless the property is set to anything other than "S".
            if (PhaseId.RENDER_RESPONSE.equals(phaseEvent.getPhaseId())
                    && !before
                    && System.getProperty("PELVERIA.LOG.PAGE", "S").equals("S")) {
                var applicationContextPath = phaseEvent.getFacesContext().getExternalContext().getApplicationContextPath();
                var requestServletPath = phaseEvent.getFacesContext().getExternalContext().getRequestServletPath();
                // For example "/app" and "/pages/home.xhtml" give "/app/pages/home.xhtml".
                var contextPath = applicationContextPath + requestServletPath;

                UserInformation userInformation = UserInformation.getInstance();
                // With no user, the line starts with a space before "PAGE:".
                LogUtils.generate((userInformation.isExists()
                        ? "USER: " + userInformation.get().getLogin()
                        : "") + " PAGE: " + contextPath);
            }
        }
    }

    /**
     * Maps the phase id to its qualifier literal. A new literal is built on each call.
     */
    private Annotation getQualifyPhase(PhaseEvent phaseEvent) {
        Annotation qualifyPhase = null;

        if (PhaseId.RESTORE_VIEW.equals(phaseEvent.getPhaseId())) {
            qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventRestoreView>() {};
        } else if (PhaseId.APPLY_REQUEST_VALUES.equals(phaseEvent.getPhaseId())) {
            qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventApplyRequestValues>() {};
        } else if (PhaseId.PROCESS_VALIDATIONS.equals(phaseEvent.getPhaseId())) {
            qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventProcessValidations>() {};
        } else if (PhaseId.UPDATE_MODEL_VALUES.equals(phaseEvent.getPhaseId())) {
            qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventUpdateModelValues>() {};
        } else if (PhaseId.INVOKE_APPLICATION.equals(phaseEvent.getPhaseId())) {
            qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventInvokeApplication>() {};
        } else if (PhaseId.RENDER_RESPONSE.equals(phaseEvent.getPhaseId())) {
            qualifyPhase = new AnnotationLiteral<PelveRiaJsfEventRenderResponse>() {};
        }
        return qualifyPhase;
    }

}
