package br.com.pelveria.core.crud.search;

import java.io.Serializable;
import java.util.List;

/**
 * Uma página de resultados: linhas, posição da primeira, tamanho da página e total.
 */
public interface IPaginator<E> extends Serializable {

    List<E> getList();

    void setList(List<E> list);

    int getFirst();

    void setFirst(int first);

    int getMaxResults();

    void setMaxResults(int maxResults);

    long getTotal();

    void setTotal(long total);
}
