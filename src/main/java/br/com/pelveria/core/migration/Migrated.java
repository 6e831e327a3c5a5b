package br.com.pelveria.core.migration;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.model.ICrudEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.inject.spi.CDI;
import javax.enterprise.util.TypeLiteral;

/**
 * Entidade oferecida na migração, com os registros disponíveis e os escolhidos.
 */
public class Migrated implements Serializable {

    private final Class<? extends ICrudEntity> classEntity;
    private final List<ICrudEntity> listAvailable = new ArrayList<>();
    private final List<ICrudEntity> listSelected = new ArrayList<>();

    public Migrated(ICrudEntity instance) {
        this.classEntity = instance.getClass();
    }

    public String getNameClassEntity() {
        return classEntity.getSimpleName();
    }

    /**
     * O repositório (bean CDI) da entidade; null quando ela não tem um.
     */
    public CrudRepository<?> getRepository() {
        for (CrudRepository<?> repository : CDI.current().select(new TypeLiteral<CrudRepository<?>>() { })) {
            if (repository.getClassEntity() == classEntity) {
                return repository;
            }
        }
        return null;
    }

    public List<ICrudEntity> getListAvailable() {
        return listAvailable;
    }

    public List<ICrudEntity> getListSelected() {
        return listSelected;
    }

    /**
     * O nome da classe, que o PickListMigratedConverter compara.
     */
    @Override
    public String toString() {
        return getNameClassEntity();
    }
}
