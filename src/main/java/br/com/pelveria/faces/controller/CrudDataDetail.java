package br.com.pelveria.faces.controller;

import br.com.pelveria.core.annotation.PelveRiaDynamicDetailShowDataController;
import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.type.ActionCrudType;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Detalhe editável de uma tela de dados: os registros ficam na coleção da entidade mestre e são
 * gravados junto com ela. Cada registro é incluído, alterado ou aberto por uma ação dinâmica no
 * painel do detalhe e volta para a coleção ao salvar o detalhe.
 */
public abstract class CrudDataDetail<E extends IIdentity> extends BaseDataDetail<E> {

  private IBaseEntity master;

  @Override
  public LazyDataModelPaginator<E> createDataModelFromMaster(IBaseEntity entityMaster) {
    this.master = entityMaster;
    return super.createDataModelFromMaster(entityMaster);
  }

  public void insert() {
    consult(getService().createEntity(getClass().getSimpleName()));
    setAction(ActionCrudType.INSERT);
  }

  /**
   * Abre o registro no painel do detalhe para a ação dinâmica da anotação.
   */
  public void dynamic(E entity, PelveRiaDynamicDetailShowDataController annotation) {
    consult(entity);
    setAction(ActionCrudType.DYNAMIC);
    setAnnotationDynamic(annotation);
  }

  /**
   * Valida o registro do painel e, numa inclusão, o põe na coleção do mestre (ligando o campo do
   * registro que aponta para o mestre); depois fecha o painel.
   */
  public void save() {
    E entity = getEntity();
    CrudService.validateBean(entity);
    if (getAction().isInsert()) {
      for (Field field : ReflectionUtils.getArrayFields(entity.getClass(), true, true)) {
        if (field.getType().isInstance(master)) {
          ReflectionUtils.setValueByField(entity, field, master);
        }
      }
      collectionMaster().add(entity);
    }
    cancel();
    clearDataModel();
    createDataModelFromMaster(master);
  }

  @SuppressWarnings("unchecked")
  private Collection<E> collectionMaster() {
    Field field = ReflectionUtils.getFieldCollection(master.getClass(), getService().getClassEntity());
    return (Collection<E>) ReflectionUtils.getValueByField(master, field);
  }
}
