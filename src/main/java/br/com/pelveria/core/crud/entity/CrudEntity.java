package br.com.pelveria.core.crud.entity;

import br.com.pelveria.core.model.ICrudEntity;

import java.util.Objects;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.Hibernate;

/**
 * Base das entidades do framework: id gerado pelo banco e igualdade pelo id.
 */
@MappedSuperclass
public abstract class CrudEntity implements ICrudEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Iguais quando da mesma classe e com o mesmo id; sem id, só o próprio objeto.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || id == null || Hibernate.getClass(this) != Hibernate.getClass(other)) {
            return false;
        }
        return id.equals(((CrudEntity) other).getId());
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : Objects.hash(Hibernate.getClass(this), id);
    }
}
