/*
 * Runs each parameter save as its own task on a cached thread pool, so several parameters can be
 * written at once. The task result is the parameter itself, so the caller reads getErroSave after
 * get() to learn the outcome. The pool lives as long as this application-scoped bean and is shut
 * down when the container destroys it.
 */
package br.com.pelveria.core.crud.parameter;

import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.util.ErrorUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.spi.CDI;

/**
 * Gravação assíncrona de parâmetros, cada um na sua tarefa.
 */
@ApplicationScoped
public class ParameterEjb {

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ParameterEjb getInstance() {
        return CDI.current().select(ParameterEjb.class).get();
    }

    /**
     * O futuro devolve o próprio parâmetro, com getErroSave preenchido quando a gravação falhou.
     */
    public Future<IParameter<?>> save(long idMultitenant, IUser user, BaseParameterService<?, ?> service, IParameter<?> parameter) {
        return executor.submit(() -> {
            try {
                // Cleared first so an error left from an earlier attempt does not survive a
                // successful save.
                parameter.setErroSave(null);
                service.save(idMultitenant, user, parameter);
            } catch (RuntimeException ex) {
                // A runtime exception becomes the error message instead of failing the future, so
                // get() still returns the parameter.
                parameter.setErroSave(String.join(" ", ErrorUtils.messagesErro(ex)));
            }
            return parameter;
        });
    }

    @PreDestroy
    void close() {
        executor.shutdown();
    }
}
