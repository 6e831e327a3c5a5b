package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.PelveRiaSessionScoped;
import br.com.pelveria.core.cdi.GlobalInformation;

import java.io.Serializable;
import java.util.Locale;

/**
 * Session-scoped, but nothing is held per session. Each getter reads the global locale on every
 * call.
 */
@PelveRiaSessionScoped
public class LocaleController implements Serializable {

    /**
     * Obtém o Locale padrão.
     *
     * @return o Locale padrão.
     */
    public Locale getLocale() {
        return GlobalInformation.getInstance().getLocale();
    }

    /**
     * Obtém o país para o Locale padrão.
     *
     * @return o país para o Locale padrão.
     */
    public String getCountry() {
        // Per Locale, this is an empty string when the locale has no country.
        return GlobalInformation.getInstance().getLocale().getCountry();
    }

    /**
     * Obtém a Linguagem para o Locale padrão.
     *
     * @return a Linguagem para o Locale padrão.
     */
    public String getLanguage() {
        return GlobalInformation.getInstance().getLocale().getLanguage();
    }

}
