/*
 * Builds and runs JPQL reads for the entity class taken from the subclass's first generic
 * argument. Each method passes a function to EntityManagerProducer.read, so every call gets its
 * own EntityManager; subclasses send writes through transaction. Queries are built as strings on
 * the alias o. ISearch supplies the where clause and its parameters, and field orders supply the
 * order by, with id order as the fallback so results and pages come back in a stable order. Paged
 * searches run the list query and a separate count with the same where clause.
 */
package br.com.pelveria.core.crud.repository;

import br.com.pelveria.core.crud.search.IPaginator;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.crud.search.Paginator;
import br.com.pelveria.core.jpa.EntityManagerProducer;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.PluralAttribute;

import org.hibernate.Hibernate;

/**
 * Leituras de uma entidade (alias "o" nas consultas). Cada operação usa um EntityManager próprio;
 * coleções preguiçosas são lidas depois sem transação (hibernate.enable_lazy_load_no_trans).
 */
public abstract class BaseRepository<E extends IIdentity> implements Serializable {

    /**
     * Resolved from the concrete subclass's first type argument, e.g. ParameterRepository gives
     * ParameterEntity.
     */
    private final Class<E> classEntity = ReflectionUtils.getGenericClass(getClass(), 0);

    public Class<E> getClassEntity() {
        return classEntity;
    }

    protected <T> T read(Function<EntityManager, T> work) {
        return EntityManagerProducer.getInstance().read(work);
    }

    protected <T> T transaction(Function<EntityManager, T> work) {
        return EntityManagerProducer.getInstance().transaction(work);
    }

    protected String from() {
        // Uses the simple class name as the JPQL entity name, which is the JPA default when the
        // entity declares no other name.
        return " from " + classEntity.getSimpleName() + " o";
    }

    public E find(Long id) {
        // A null id returns null without opening an EntityManager, since em.find rejects a null
        // key.
        return id == null ? null : read(em -> em.find(classEntity, id));
    }

    public E findWithFetchGraphBy(Long id, String nameGraph) {
        return findWithGraph(id, nameGraph, "javax.persistence.fetchgraph");
    }

    public E findWithLoadGraphBy(Long id, String nameGraph) {
        return findWithGraph(id, nameGraph, "javax.persistence.loadgraph");
    }

    /**
     * The fetchgraph hint treats attributes outside the named graph as lazy, while loadgraph keeps
     * their mapped fetch type.
     */
    private E findWithGraph(Long id, String nameGraph, String hint) {
        return read(em -> em.find(classEntity, id, Map.of(hint, em.getEntityGraph(nameGraph))));
    }

    public List<E> searchAll() {
        return read(em -> em.createQuery("select o" + from() + " order by o.id", classEntity).getResultList());
    }

    /**
     * Todos os registros da pesquisa, sem paginação, na ordem da pesquisa.
     */
    public <T> List<T> searchAllBy(ISearch<E> search, Class<T> classResult) {
        return read(em -> query(em, search, classResult).getResultList());
    }

    /**
     * A página da pesquisa (first e maxResults dela) com o total de registros.
     */
    public IPaginator<E> searchAllWithPaginatorBy(ISearch<E> search) {
        // List and total come from two separate reads with the same where clause; e.g. first 20
        // and maxResults 10 give rows 21 to 30, while total counts every match.
        IPaginator<E> paginator = new Paginator<>();
        paginator.setFirst(search.getFirst());
        paginator.setMaxResults(search.getMaxResults());
        paginator.setList(read(em -> query(em, search, classEntity)
                .setFirstResult(search.getFirst())
                .setMaxResults(search.getMaxResults())
                .getResultList()));
        paginator.setTotal(countBy(search));
        return paginator;
    }

    public long countBy(ISearch<E> search) {
        Map<String, Object> params = new HashMap<>();
        // jpqlWhere adds its bound values to params as it writes the placeholders; the count query
        // needs no order by.
        String jpql = "select count(o)" + from() + search.jpqlWhere(classEntity, params);
        return read(em -> {
            TypedQuery<Long> query = em.createQuery(jpql, Long.class);
            params.forEach(query::setParameter);
            return query.getSingleResult();
        });
    }

    private <T> TypedQuery<T> query(EntityManager em, ISearch<E> search, Class<T> classResult) {
        Map<String, Object> params = new HashMap<>();
        String jpql = "select o" + from() + search.jpqlWhere(classEntity, params);
        List<FieldOrder> orders = search.getListFieldOrder();
        // Without explicit orders, ordering by id keeps paging deterministic.
        jpql += orders.isEmpty() ? " order by o.id"
                : " order by " + orders.stream().map(f -> f.toJpql("o")).collect(Collectors.joining(", "));
        TypedQuery<T> query = em.createQuery(jpql, classResult);
        params.forEach(query::setParameter);
        return query;
    }

    /**
     * Algum registro com o atributo igual ao valor; um valor nulo não acha nada.
     */
    public Optional<E> searchAnyBy(Attribute<?, ?> attribute, Object value) {
        if (value == null) {
            return Optional.empty();
        }
        // The attribute name becomes a path on o, so it must be an attribute of E itself.
        return searchAllBy(Map.of(attribute.getName(), value)).stream().findFirst();
    }

    /**
     * Registros com cada atributo igual ao valor informado.
     */
    public List<E> searchAllBy(Map<String, Object> fieldValues) {
        StringBuilder jpql = new StringBuilder("select o").append(from());
        int index = 0;
        // Keys here and values below are matched by position as p0, p1 and so on, which relies on
        // keySet and values iterating in the same order. E.g. idMultitenant=3 and name=X give
        // where o.idMultitenant = :p0 and o.name = :p1; an empty map gives no where and returns
        // every row ordered by id.
        for (String field : fieldValues.keySet()) {
            jpql.append(index == 0 ? " where " : " and ").append("o.").append(field).append(" = :p").append(index++);
        }
        return read(em -> {
            TypedQuery<E> query = em.createQuery(jpql + " order by o.id", classEntity);
            int i = 0;
            for (Object value : fieldValues.values()) {
                query.setParameter("p" + i++, value);
            }
            return query.getResultList();
        });
    }

    /**
     * O registro com todas as coleções já carregadas.
     */
    public E searchOneAndInitializeCollectionsBy(Long id) {
        return read(em -> {
            E entity = em.find(classEntity, id);
            if (entity != null) {
                // Each collection attribute is read by name and initialized while the
                // EntityManager is still open, so the caller can walk it afterwards; an unknown id
                // returns null.
                for (PluralAttribute<?, ?, ?> attribute : em.getMetamodel().entity(classEntity).getPluralAttributes()) {
                    Hibernate.initialize(ReflectionUtils.getValueByName(entity, attribute.getName()));
                }
            }
            return entity;
        });
    }
}
