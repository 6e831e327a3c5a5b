/*
 * A session-scoped holder for the current tenant id. `getInstance` fetches the session bean
 * through CDI, so it needs an active session context. `exists` reports whether a non-null id has
 * been set.
 */
package br.com.pelveria.core.model;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.enterprise.inject.spi.CDI;

/**
 * Inquilino (multi tenant) da sessão.
 */
@SessionScoped
public class MultiTenant implements Serializable {

    private Long id;

    public static MultiTenant getInstance() {
        return CDI.current().select(MultiTenant.class).get();
    }

    public Long get() {
        return id;
    }

    public void set(Long id) {
        this.id = id;
    }

    public boolean exists() {
        return id != null;
    }
}
