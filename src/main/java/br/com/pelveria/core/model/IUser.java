/*
 * A logged-in user reduced to a numeric id and a login.
 */
package br.com.pelveria.core.model;

import java.io.Serializable;

/**
 * Usuário logado.
 */
public interface IUser extends Serializable {

    Long getId();

    String getLogin();
}
