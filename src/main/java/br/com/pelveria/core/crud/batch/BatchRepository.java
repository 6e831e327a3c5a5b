/*
 * Repository of batches. getInstance lets code without injection fetch the application-scoped bean
 * from the current CDI container.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.repository.CrudRepository;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.spi.CDI;

/**
 * Repositório de {@link BatchEntity}.
 */
@ApplicationScoped
public class BatchRepository extends CrudRepository<BatchEntity> {

    public static BatchRepository getInstance() {
        return CDI.current().select(BatchRepository.class).get();
    }
}
