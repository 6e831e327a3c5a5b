/*
 * Serves rows to a PrimeFaces lazy data table either from a repository queried through the shared
 * ISearch or from an in-memory list that it filters, sorts and pages itself. load caps the
 * requested page size by the search's manipulated total and updates the search's size and, after
 * the first call, its offset. It then builds an IPaginator from the chosen source and writes the
 * paginator's total back into the search. count applies the same cap. getRowData scans dataSource,
 * which in repository mode holds only the most recently loaded page.
 */
package br.com.pelveria.faces.controller;

import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.IPaginator;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.search.Paginator;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.faces.util.JsfUtils;
import br.com.pelveria.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.faces.context.FacesContext;

import org.apache.commons.collections4.ComparatorUtils;
import org.primefaces.model.FilterMeta;
import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SelectableDataModel;
import org.primefaces.model.SortMeta;
import org.primefaces.model.SortOrder;
import org.primefaces.model.filter.FilterConstraint;
import org.primefaces.util.LocaleUtils;

/**
 * Quando não houver passar um repositório deve passar a lista como parâmetro
 * para a data table, segue o exemplo:<br/>
 * :#{modulo.interfaceController.pageData}
 *
 * @param <E>
 *            tipo do model
 */
public class LazyDataModelPaginator<E extends IIdentity> extends LazyDataModel<E> implements
        SelectableDataModel<E>, Serializable {

    /**
     * Null when built from a list; load and count branch on it to choose repository or in-memory
     * mode.
     */
    private BaseRepository<E> repository;

    private final ISearch<E> search;

    private IPaginator<E> paginator;

    /**
     * In list mode this is the full in-memory source. In repository mode it is null until load,
     * then the last loaded page.
     */
    private Collection<E> dataSource;

    private boolean firstTime = true;

    public LazyDataModelPaginator(BaseRepository<E> repository, ISearch<E> search) {
        this.repository = repository;
        this.search = search;
        // Pushes the search's page size into the JsfUtils rows setting; the list constructor does
        // not.
        JsfUtils.setRowsDataTableList(search.getMaxResults());
    }

    public LazyDataModelPaginator(List<E> dataSource, ISearch<E> search) {
        this.search = search;
        this.dataSource = dataSource;
    }

    @Override
    public E getRowData(String rowKey) {
        if (rowKey == null) {
            return null;
        }
        // Linear scan that skips null entities and null keys. With duplicate keys any one match
        // may be returned; with no match the result is null.
        return dataSource.stream()
                .filter(Objects::nonNull)
                .filter(e -> e.getRowKey() != null)
                .filter(e -> e.getRowKey().equals(rowKey))
                .findAny()
                .orElse(null);
    }

    @Override
    public String getRowKey(E entity) {
        return entity.getRowKey();
    }

    @Override
    public List<E> load(final int first,
                        int maxResults,
                        final Map<String, SortMeta> sortBy,
                        final Map<String, FilterMeta> filterBy) {
        // A non-zero manipulated total caps the page size. Example: total 8 with 10 rows asked
        // gives 8; total 25, first 20, 8 rows asked gives the 25 - 20 = 5 rows that remain.
        // toIntExact throws if the difference does not fit an int.
        if (search.getTotalManipulated() != 0L && maxResults > search.getTotalManipulated()) {
            maxResults = (int) search.getTotalManipulated();
        } else if (search.getTotalManipulated() != 0L
                && (first + maxResults) > search.getTotalManipulated()) {
            maxResults = Math.toIntExact(search.getTotalManipulated() - first);
        }

        // Publishes the capped size, so the rows setting matches what is actually loaded.
        JsfUtils.setRowsDataTableList(maxResults);

        // Runs before either source is queried, so the repository sees this call's offset and size
        // through the search.
        configFirstTime(first);
        search.setMaxResults(maxResults);

        if (repository == null) {
            configResultWithoutRepository(first, maxResults, sortBy, filterBy);
        } else {
            configResultWithRepository(sortBy);
        }

        // Both branches assign paginator. Its total is copied into the search, and its rows are
        // returned in a fresh ArrayList.
        search.setTotal(paginator.getTotal());
        return new ArrayList<>(paginator.getList());
    }

    private void configResultWithRepository(Map<String, SortMeta> sortBy) {
        // A table sort, when present, replaces the search's own field orders; the warning only
        // records which orders were overridden.
        if (sortBy != null && !sortBy.isEmpty()) {
            if (!search.getListFieldOrder().isEmpty()) {
                String fieldOrders = String.join(", ", sortBy.keySet());
                String searchOrders = search.getListFieldOrder()
                        .stream()
                        .map(FieldOrder::getField)
                        .collect(Collectors.joining(", "));
                LogUtils.warning(String.format(
                        "PELVERIA WARNING: Search com ordenação %s configurado, mas sendo sobreposto com sortField %s",
                        searchOrders, fieldOrders));
            }

            search.clearFieldOrder();
            // UNSORTED entries are dropped. ASCENDING maps to asc and any other order to desc,
            // added in the map's iteration order.
            sortBy.entrySet()
                    .stream()
                    .filter(es -> !es.getValue().getOrder().equals(SortOrder.UNSORTED))
                    .forEach(
                            es -> search.addFieldOrder(es.getValue().getOrder()
                                    .equals(SortOrder.ASCENDING) ? FieldOrder.asc(es.getValue().getField())
                                    : FieldOrder.desc(es.getValue().getField())));
        }

        // The repository receives only the search; the table's filterBy is not passed in this
        // branch.
        paginator = repository.searchAllWithPaginatorBy(search);
        dataSource = paginator.getList();
    }

    private void configResultWithoutRepository(final int first,
                                               int maxResults,
                                               Map<String, SortMeta> sortBy,
                                               final Map<String, FilterMeta> filterBy) {
        paginator = new Paginator<>();
        paginator.setFirst(first);
        Integer maxResultSession = JsfUtils.getAttributeSession(
                Integer.class,
                "pelveria.panelListDatatable.rows");
        // When the session attribute holds a value, it replaces the size passed from load for this
        // paging, while the search keeps the size load set.
        if (maxResultSession != null) {
            maxResults = maxResultSession;
        }
        paginator.setMaxResults(maxResults);
        List<E> listResult = dataSource.stream()
                .filter(o -> filter(
                        FacesContext.getCurrentInstance(),
                        filterBy.values(),
                        o))
                .collect(Collectors.toList());

        if (sortBy == null || sortBy.isEmpty()) {
            // Without a table sort, only the search's first field order is used, as a one-entry
            // sort map; if the search has no orders, this stays null.
            sortBy = search.getListFieldOrder().stream()
                    .map(f -> Map.of(f.getField(), SortMeta.builder().field(f.getField())
                            .order(f.isAsc() ? SortOrder.ASCENDING : SortOrder.DESCENDING).build()))
                    .findFirst()
                    .orElse(null);
        }

        if (sortBy != null && !sortBy.isEmpty()) {
            List<Comparator<IIdentity>> comparators = sortBy.values().stream()
                    .map(o -> new LazySorter(o.getField(), o.getOrder()))
                    .collect(Collectors.toList());
            // Comparators chain in sortBy's value order, so each later one only breaks ties left
            // by the earlier ones.
            listResult.sort(ComparatorUtils.chainedComparator(comparators));
        }

        // Pages the sorted matches. With first 10, size 5 and 23 matches, rows 10 to 14 are kept;
        // an offset past the end gives an empty page.
        paginator.setList(listResult
                .stream()
                .skip(first)
                .limit(maxResults)
                .collect(Collectors.toList()));
    }

    private void configFirstTime(final int first) {
        // On the first load the offset already set on the search is kept; every later load copies
        // the table's offset into it.
        if (!firstTime) {
            search.setFirst(first);
        }
        firstTime = false;
    }

    public int count(final Map<String, FilterMeta> filterBy) {
        int result;
        // List mode counts matches with the same filter load uses. Repository mode asks countBy
        // and narrows the long to int.
        if (repository == null) {
            result = (int) dataSource.stream().filter(o -> filter(
                    FacesContext.getCurrentInstance(),
                    filterBy.values(),
                    o)).count();
        } else {
            result = (int) repository.countBy(search);
        }
        // Same manipulated-total cap as load: 120 rows counted with a cap of 50 returns 50.
        if (search.getTotalManipulated() != 0L && result > search.getTotalManipulated()) {
            result = (int) search.getTotalManipulated();
        }
        return result;
    }

    public IPaginator<E> getPaginator() {
        return paginator;
    }

    private boolean filter(final FacesContext context,
                           final Collection<FilterMeta> filterBy,
                           final Object o) {
        boolean matching = true;
        for (FilterMeta filter : filterBy) {
            FilterConstraint constraint = filter.getConstraint();
            Object filterValue = filter.getFilterValue();
            try {
                // getField finds public fields only, so a filter on any other field fails
                // reflection and rejects the row. The value is compared in its String form, with
                // null becoming "null".
                Object columnValue = String.valueOf(o.getClass().getField(filter.getField()).get(o));
                matching = constraint.isMatching(context, columnValue, filterValue, LocaleUtils.getCurrentLocale());
            } catch (ReflectiveOperationException e) {
                matching = false;
            }
            // Stops at the first failing constraint; with no filters every row matches.
            if (!matching) {
                break;
            }
        }
        return matching;
    }
}
