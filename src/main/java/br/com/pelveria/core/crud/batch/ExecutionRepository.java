/*
 * Repository of executions, reachable outside injection through getInstance, with a query for the
 * newest execution of a given batch.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.repository.CrudRepository;

import java.util.Optional;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.spi.CDI;

/**
 * Repositório de {@link ExecutionEntity}.
 */
@ApplicationScoped
public class ExecutionRepository extends CrudRepository<ExecutionEntity> {

    public static ExecutionRepository getInstance() {
        return CDI.current().select(ExecutionRepository.class).get();
    }

    /**
     * A execução mais recente do batch (maior início; no empate, a última criada).
     */
    public Optional<ExecutionEntity> searchLast(BatchEntity batch) {
        // from() supplies the from clause with alias o. Sorting by id after startTime settles ties
        // the same way every time. setMaxResults(1) fetches one row, and findFirst turns an empty
        // result into Optional.empty instead of an exception.
        return read(em -> em.createQuery("select o" + from() + " where o.batch = :batch"
                        + " order by o.startTime desc, o.id desc", ExecutionEntity.class)
                .setParameter("batch", batch)
                .setMaxResults(1)
                .getResultStream()
                .findFirst());
    }
}
