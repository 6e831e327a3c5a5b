/*
 * Manages the dynamic values of a record. It builds a new value tied to a field, and inserts or
 * deletes a list of values inside one transaction call on the shared entity manager producer.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.jpa.EntityManagerProducer;

import java.util.List;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.spi.CDI;

/**
 * Serviço de {@link ValueDynamicEntity}: os valores dos campos dinâmicos de um registro.
 */
@Dependent
public class ValueDynamicService extends CrudService<ValueDynamicEntity, ValueDynamicRepository> {

    public static ValueDynamicService getInstance() {
        return CDI.current().select(ValueDynamicService.class).get();
    }

    public ValueDynamicEntity createEntityFromFieldDynamic(FieldDynamicEntity fieldDynamic) {
        ValueDynamicEntity valueDynamic = createEntity(null);
        valueDynamic.setFieldDynamic(fieldDynamic);
        return valueDynamic;
    }

    public void insert(List<ValueDynamicEntity> valueDynamics) {
        // Each list is handled within a single transaction call. The callback returns null because
        // transaction expects a result.
        EntityManagerProducer.getInstance().transaction(em -> {
            valueDynamics.forEach(em::persist);
            return null;
        });
    }

    public void delete(List<ValueDynamicEntity> valueDynamics) {
        EntityManagerProducer.getInstance().transaction(em -> {
            // remove needs a managed instance. A detached value is merged first, and the managed
            // copy that merge returns is the one removed.
            valueDynamics.forEach(v -> em.remove(em.contains(v) ? v : em.merge(v)));
            return null;
        });
    }
}
