/*
 * Contract for CRUD list-page controllers: starting insert, clone, change and delete by id or by
 * entity, the widget variable, whether deletion is logical, and per-column totals for numeric
 * columns.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.model.IColumnList;
import br.com.pelveria.core.model.ICrudEntity;

public interface ICrudListController<E extends ICrudEntity, S extends ICrudService<E>, R extends CrudRepository<E>>
        extends IBaseListController<E, S, R> {

    void callInsert();

    /**
     * CrudListController passes the entity's id to this parameter.
     */
    void callClone(Long recno);

    void callClone(E entity);

    void callChange(Long recno);

    void callChange(E entity);

    void callDelete(Long recno);

    void callDelete(E entity);

    String getWidgetVar();

    boolean isExclusionLogic();

    String totalizer(IColumnList columnList);

    boolean isExistColumnsTotalizer();
}
