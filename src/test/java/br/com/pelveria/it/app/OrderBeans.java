/*
 * Declares the repository and service beans for the order and order-item test entities, each an
 * empty subclass of the generic CRUD base typed to its entity. Repositories are
 * application-scoped, so one instance is shared, while services are dependent-scoped, so each
 * injection point gets its own.
 */
package br.com.pelveria.it.app;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.CrudService;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Dependent;

/**
 * Repositórios e serviços das entidades dos testes.
 */
public final class OrderBeans {

    /**
     * The private constructor keeps this holder from being instantiated; only its nested classes
     * are used.
     */
    private OrderBeans() {
    }

    @ApplicationScoped
    public static class OrderRepository extends CrudRepository<OrderEntity> {
    }

    @Dependent
    public static class OrderService extends CrudService<OrderEntity, OrderRepository> {
    }

    @ApplicationScoped
    public static class OrderItemRepository extends CrudRepository<OrderItemEntity> {
    }

    @Dependent
    public static class OrderItemService extends CrudService<OrderItemEntity, OrderItemRepository> {
    }
}
