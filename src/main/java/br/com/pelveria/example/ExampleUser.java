/*
 * An example `IUser` backed by a static `ConcurrentHashMap` keyed by login and shared by every
 * session. Its entries are fixed when the class loads. `check` looks a user up and compares the
 * password; `changePassword` changes the stored entry, so later checks use the new value.
 */
package br.com.pelveria.example;

import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.IUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Aplicação de exemplo: os usuários do exemplo, em memória (admin/admin e maria/maria).
 */
public class ExampleUser implements IUser {

    private static final Map<String, ExampleUser> USERS = new ConcurrentHashMap<>(Map.of(
            "admin", new ExampleUser(1L, "admin", "admin"),
            "maria", new ExampleUser(2L, "maria", "maria")));

    private final Long id;
    private final String login;
    private String password;

    private ExampleUser(Long id, String login, String password) {
        this.id = id;
        this.login = login;
        this.password = password;
    }

    /**
     * O usuário com esse login e senha; senão ValidationException.
     */
    public static ExampleUser check(String login, String password) {
        // The null guard matters because `ConcurrentHashMap.get(null)` throws
        // `NullPointerException`; a null login falls into the invalid-login branch instead.
        ExampleUser user = login == null ? null : USERS.get(login);
        // An unknown login and a wrong password raise the same message; a null password fails the
        // `equals` check.
        if (user == null || !user.password.equals(password)) {
            throw new ValidationException("Login ou senha inválidos.");
        }
        return user;
    }

    public static void changePassword(String login, String password) {
        // Changes the shared entry in place, so the new password applies to every session at once.
        USERS.get(login).password = password;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getLogin() {
        return login;
    }
}
