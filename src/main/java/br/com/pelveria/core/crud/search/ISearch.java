package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.type.FieldType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Pesquisa de uma tela: filtros (das anotações de pesquisa e os criados por código), trechos
 * WHERE JPQL ligados por código, ordenação, paginação e a última pesquisa guardada na sessão.
 * Os trechos JPQL usam o alias "o" da entidade, ex. "o.success = :success".
 */
public interface ISearch<E> extends Serializable {

    /**
     * Nome da tela dona da pesquisa; separa a última pesquisa de cada tela na sessão.
     */
    void setLogicFrom(String logicFrom);

    /**
     * Cria os filtros das anotações {@link br.com.pelveria.core.annotation.PelveRiaSearchTab} do
     * pacote do controller para a entidade do controller (primeiro argumento genérico).
     */
    void createFields(Class<?> classController);

    void setColumnsList(ColumnsList columnsList);

    List<String> tabs();

    Integer maxRow(String tab);

    Integer columns(String tab, Integer row);

    List<FieldSearch> orderedRowColumn(String tab, Integer row);

    Map<String, FieldSearch> getFilters();

    /**
     * Filtro criado por código, fora do painel de filtros.
     */
    FieldSearch newSearchField(FieldType fieldType, String field, Object value);

    void removeFilter(String fieldOrId);

    /**
     * Limpa o valor dos filtros do painel; os desabilitados e os ocultos ficam.
     */
    void clearFilter();

    void addFieldOrder(FieldOrder fieldOrder);

    List<FieldOrder> getListFieldOrder();

    void clearFieldOrder();

    int getFirst();

    void setFirst(int first);

    int getMaxResults();

    void setMaxResults(int maxResults);

    long getTotal();

    void setTotal(long total);

    /**
     * Total imposto por código (0 quando não há): limita linhas e contagem da lista.
     */
    long getTotalManipulated();

    void setTotalManipulated(long totalManipulated);

    void addParamWhereJpa(String jpql, Map<String, Object> params);

    void activeAndAddParamWhereJpa(String jpql, String name, Object value);

    void activeAndAddParamsWhereJpa(String jpql, Map<String, Object> params);

    void activeWhereJpa(String jpql);

    void deactiveWhereJpa(String jpql);

    /**
     * Trecho " where ..." (ou vazio) dos filtros com valor e dos trechos ativos, sobre a entidade
     * informada, colocando os valores em params.
     */
    String jpqlWhere(Class<?> classEntity, Map<String, Object> params);

    void saveLastSearch();

    void restoreLastSearch();

    /**
     * Guarda a página atual do datatable com a última pesquisa.
     */
    void savePageDataTable(int page);
}
