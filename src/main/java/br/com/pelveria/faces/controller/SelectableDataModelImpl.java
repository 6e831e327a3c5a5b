package br.com.pelveria.faces.controller;

import br.com.pelveria.core.model.IIdentity;

import java.util.List;

import javax.faces.model.ListDataModel;

import org.primefaces.model.SelectableDataModel;

/**
 * DataModel selecionável a partir de uma lista de entidades, identificadas pelo rowKey de cada entidade.
 *
 * @param <E> Tipo da entidade que será apresentado nessa dataModel
 */
public class SelectableDataModelImpl<E extends IIdentity> extends ListDataModel<E> implements SelectableDataModel<E> {

    public SelectableDataModelImpl(List<E> data) {
        super(data);
    }

    /**
     * Linear scan of the wrapped list. The first entity whose row key equals rowKey wins, and the
     * result is null when none matches. Each entity's getRowKey must be non-null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public E getRowData(String rowKey) {
        List<E> list = (List<E>) getWrappedData();
        for (E entity : list) {
            if (entity.getRowKey().equals(rowKey)) return entity;
        }
        return null;
    }

    @Override
    public String getRowKey(E item) {
        return item.getRowKey();
    }
}
