/*
 * Plain in-memory holder for one page of results, which BaseRepository fills with the rows, the
 * first position, the page size and the total count.
 */
package br.com.pelveria.core.crud.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Página de resultados em memória.
 */
public class Paginator<E> implements IPaginator<E> {

    /**
     * Starts as an empty list, so a paginator that was never filled still returns a non-null list.
     */
    private List<E> list = new ArrayList<>();
    private int first;
    private int maxResults;
    private long total;

    @Override
    public List<E> getList() {
        return list;
    }

    @Override
    public void setList(List<E> list) {
        this.list = list;
    }

    @Override
    public int getFirst() {
        return first;
    }

    @Override
    public void setFirst(int first) {
        this.first = first;
    }

    @Override
    public int getMaxResults() {
        return maxResults;
    }

    @Override
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public void setTotal(long total) {
        this.total = total;
    }
}
