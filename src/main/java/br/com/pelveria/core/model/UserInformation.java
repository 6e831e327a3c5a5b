package br.com.pelveria.core.model;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.enterprise.inject.spi.CDI;

/**
 * Usuário logado na sessão.
 */
@SessionScoped
public class UserInformation implements Serializable {

    private IUser user;
    private boolean executionSystemTest;

    public static UserInformation getInstance() {
        return CDI.current().select(UserInformation.class).get();
    }

    public IUser get() {
        return user;
    }

    public void set(IUser user) {
        this.user = user;
    }

    public boolean isExists() {
        return user != null;
    }

    /**
     * Sessão de teste de sistema: as listas só pesquisam depois de algum filtro informado.
     */
    public boolean isExecutionSystemTest() {
        return executionSystemTest;
    }

    public void setExecutionSystemTest(boolean executionSystemTest) {
        this.executionSystemTest = executionSystemTest;
    }
}
