/*
 * JPA entity for an order, with a required code, a free note, an amount, a version column and its
 * list of items. The version getter and setter implement the pessimistic-entity interface. The
 * items side is the inverse of the relation, so the order field of each item holds the link.
 */
package br.com.pelveria.it.app;

import br.com.pelveria.core.crud.entity.CrudEntity;
import br.com.pelveria.core.crud.entity.ICrudPessimistEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.NotBlank;

/**
 * Entidade dos testes: pedido com itens (detalhe) e versão do registro.
 */
@Entity
@Table(name = "PELVERIA_IT_ORDER")
public class OrderEntity extends CrudEntity implements ICrudPessimistEntity {

    @NotBlank
    private String code;
    private String note;
    private Double amount;
    /**
     * JPA raises this value on every update and rejects a write made from a stale version.
     */
    @Version
    private Integer versionRegister;
    /**
     * Cascade ALL with orphanRemoval means an item removed from this list is deleted when the
     * order is saved, and the eager fetch loads the items together with the order.
     */
    @OneToMany(mappedBy = "order", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    private List<OrderItemEntity> items = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Double getAmount() {
        return amount;
    }

    @Override
    public Integer getVersionRegister() {
        return versionRegister;
    }

    @Override
    public void setVersionRegister(Integer versionRegister) {
        this.versionRegister = versionRegister;
    }

    public List<OrderItemEntity> getItems() {
        return items;
    }
}
