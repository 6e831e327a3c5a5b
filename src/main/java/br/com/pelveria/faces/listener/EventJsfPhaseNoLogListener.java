/*
 * Phase listener that fires the same events but never writes phase or page logs.
 */
package br.com.pelveria.faces.listener;

public class EventJsfPhaseNoLogListener extends EventJsfPhase {

    @Override
    protected boolean saveLog() {
        return false;
    }
}
