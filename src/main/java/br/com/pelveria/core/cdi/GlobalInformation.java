/*
 * Keeps per-session key/value pairs and the fixed screen locale. Code outside injection reaches
 * the current session's bean through getInstance, reads each key with a default and stores only
 * Serializable values, so the session can be serialized.
 */
package br.com.pelveria.core.cdi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.enterprise.context.SessionScoped;
import javax.enterprise.inject.spi.CDI;

/**
 * Valores globais da sessão do usuário, por chave, e o locale das telas (pt-BR).
 */
@SessionScoped
public class GlobalInformation implements Serializable {

    public static final Locale LOCALE_DEFAULT = new Locale("pt", "BR");

    private final Map<String, Serializable> values = new HashMap<>();

    public static GlobalInformation getInstance() {
        return CDI.current().select(GlobalInformation.class).get();
    }

    /**
     * valueDefault must be Serializable or null, because it is cast before the lookup, even when
     * the key is present.
     */
    public Object get(String key, Object valueDefault) {
        return values.getOrDefault(key, (Serializable) valueDefault);
    }

    public void set(String key, Serializable value) {
        values.put(key, value);
    }

    public void clear() {
        values.clear();
    }

    /**
     * Always pt-BR, whoever the user is.
     */
    public Locale getLocale() {
        return LOCALE_DEFAULT;
    }
}
