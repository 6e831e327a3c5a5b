package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.LoadCrudType;

import java.io.Serializable;

/**
 * Serviço de leitura e criação de uma entidade.
 */
public interface IBaseService<E extends IIdentity> extends Serializable {

    Class<E> getClassEntity();

    E loadCrud(Long id);

    /**
     * Carrega a entidade para a ação da tela de dados; o padrão é a mesma leitura de loadCrud(id).
     */
    E loadCrud(Long id, String nameController, LoadCrudType type);

    E createEntity(String nameController);

    /**
     * Cópia da entidade sem id e sem versão, para gravar como novo registro.
     */
    E cloneEntity(E entity);

    /**
     * Registro com o código informado no atributo de código (fieldCodeLookup, senão o filtro do
     * tipo CODE da pesquisa, senão o id); null quando não acha.
     */
    E searchCodeLookup(ISearch<E> search, String fieldCodeLookup, String codeLookup);

    /**
     * Id da ação dinâmica da tela de dados em uso.
     */
    void setIdDynamic(String idDynamic);
}
