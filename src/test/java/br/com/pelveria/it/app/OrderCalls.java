/*
 * Keeps an ordered record of the hooks and events that ran, which test pages read back as one
 * comma-separated text through getText. Observer methods here add entries for insert and dynamic
 * data loads, the search event and the render-response phase, and the controllers add their own
 * entries through add. One application-scoped instance is shared by all requests.
 */
package br.com.pelveria.it.app;

import br.com.pelveria.core.annotation.PelveRiaEventDataLoadClone;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadDynamic;
import br.com.pelveria.core.annotation.PelveRiaEventDataLoadInsert;
import br.com.pelveria.core.annotation.PelveRiaEventSearchBefore;
import br.com.pelveria.core.annotation.PelveRiaJsfEventAfter;
import br.com.pelveria.core.annotation.PelveRiaJsfEventRenderResponse;
import br.com.pelveria.core.crud.search.ISearch;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.faces.event.PhaseEvent;
import javax.inject.Named;

/**
 * Registro, para as páginas dos testes, dos ganchos e eventos que rodaram.
 */
@Named
@ApplicationScoped
public class OrderCalls {

    /**
     * Shared by every request, so it is touched only inside the synchronized methods.
     */
    private final List<String> calls = new ArrayList<>();

    public synchronized void add(String call) {
        calls.add(call);
    }

    public synchronized String getText() {
        return String.join(",", calls);
    }

    void loadInsert(@Observes @PelveRiaEventDataLoadInsert OrderEntity order) {
        add("eventLoadInsert");
        // The note marks which load path filled the new order, for example "novo" after an insert
        // load.
        order.setNote("novo");
    }

    void loadClone(@Observes @PelveRiaEventDataLoadClone OrderEntity order) {
        // A clone load only changes the note and records no call.
        order.setNote("clone");
    }

    /**
     * Only dynamic loads qualified with "approve" reach this method, the same id as the list
     * controller's approve action.
     */
    void loadDynamic(@Observes @PelveRiaEventDataLoadDynamic("approve") OrderEntity order) {
        add("eventLoadDynamic");
    }

    void afterRender(@Observes @PelveRiaJsfEventAfter @PelveRiaJsfEventRenderResponse PhaseEvent event) {
        // The search runs on the whole joined text, so at most one render-response entry is
        // recorded however many responses are rendered.
        if (!getText().contains("afterRenderResponse")) {
            add("afterRenderResponse");
        }
    }

    void searchBefore(@Observes @PelveRiaEventSearchBefore ISearch<OrderEntity> search) {
        add("eventSearchBefore");
    }
}
