/*
 * Item of an order, with a required product name and the owning order that OrderEntity's items
 * list is mapped by.
 */
package br.com.pelveria.it.app;

import br.com.pelveria.core.crud.entity.CrudEntity;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

/**
 * Entidade dos testes: item de um pedido.
 */
@Entity
@Table(name = "PELVERIA_IT_ORDER_ITEM")
public class OrderItemEntity extends CrudEntity {

    /**
     * This is the owning side of the relation, whose value decides which order the item belongs
     * to.
     */
    @ManyToOne
    private OrderEntity order;
    @NotBlank
    private String product;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
