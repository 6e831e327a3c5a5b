/*
 * Phase listener with logging enabled; system properties still decide what is written.
 */
package br.com.pelveria.faces.listener;

public class EventJsfPhaseListener extends EventJsfPhase {

    @Override
    protected boolean saveLog() {
        return true;
    }
}
