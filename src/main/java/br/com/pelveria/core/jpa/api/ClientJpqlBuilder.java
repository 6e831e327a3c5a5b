/*
 * Accumulates JPQL conditions, parameter values and orderings, then renders them into one query
 * string at execution time. Attribute names go into the text as given, and every value is bound as
 * a named parameter p0, p1 and so on. For example, equalsTo("page", 5).equalsTo("name", null)
 * renders "select o from X o where o.page = :p0 and o.name is null". Collect runs the query in a
 * read-only EntityManager that is closed right after.
 */
package br.com.pelveria.core.jpa.api;

import br.com.pelveria.core.jpa.EntityManagerProducer;
import br.com.pelveria.core.jpa.type.FieldOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.TypedQuery;

/**
 * Monta e executa uma consulta JPQL simples sobre uma entidade (alias "o"), com os valores
 * sempre como parâmetros. Ex.:
 * <pre>ClientJpqlBuilder.newInstance(X.class).where().equalsTo("page", p).collect().list()</pre>
 */
public class ClientJpqlBuilder<E> {

    private final Class<E> classEntity;
    private final List<String> conditions = new ArrayList<>();
    /**
     * Keys come from param(), so their count also drives the next name.
     */
    private final Map<String, Object> params = new HashMap<>();
    private final List<FieldOrder> orders = new ArrayList<>();
    /**
     * When null, the whole entity is selected.
     */
    private String select;

    protected ClientJpqlBuilder(Class<E> classEntity) {
        this.classEntity = classEntity;
    }

    public static <E> ClientJpqlBuilder<E> newInstance(Class<E> classEntity) {
        return new ClientJpqlBuilder<>(classEntity);
    }

    /**
     * Devolve só esse atributo em vez da entidade.
     */
    public ClientJpqlBuilder<E> select(String attribute) {
        this.select = attribute;
        return this;
    }

    public ClientJpqlBuilder<E> orderBy(FieldOrder... fieldOrders) {
        orders.addAll(Arrays.asList(fieldOrders));
        return this;
    }

    /**
     * Returns the builder unchanged; the where keyword is added by getJpql only when conditions
     * exist.
     */
    public ClientJpqlBuilder<E> where() {
        return this;
    }

    /**
     * As condições sempre se juntam com AND.
     */
    public ClientJpqlBuilder<E> and() {
        return this;
    }

    /**
     * Atributo igual ao valor; um valor nulo vira "is null".
     */
    public ClientJpqlBuilder<E> equalsTo(String attribute, Object value) {
        if (value == null) {
            conditions.add("o." + attribute + " is null");
            return this;
        }
        // With no conditions yet, the value is bound as p0.
        conditions.add("o." + attribute + " = :" + param(value));
        return this;
    }

    /**
     * A própria entidade: o registro com o mesmo id de entity.
     */
    public ClientJpqlBuilder<E> equalsTo(Class<?> classEntity, Object entity) {
        // The classEntity argument is not used; the match is on the entity object bound as a
        // parameter.
        conditions.add("o = :" + param(entity));
        return this;
    }

    /**
     * Atributo em um dos valores da coleção.
     */
    public ClientJpqlBuilder<E> contains(String attribute, Collection<?> values) {
        conditions.add("o." + attribute + " in :" + param(values));
        return this;
    }

    private String param(Object value) {
        // Nothing is ever removed from params, so size-based names never collide: the third value
        // becomes p2.
        String name = "p" + params.size();
        params.put(name, value);
        return name;
    }

    public String getJpql() {
        String jpql = "select " + (select == null ? "o" : "o." + select)
                + " from " + classEntity.getSimpleName() + " o";
        if (!conditions.isEmpty()) {
            // Conditions are joined in the order they were added.
            jpql += " where " + String.join(" and ", conditions);
        }
        if (!orders.isEmpty()) {
            jpql += " order by " + orders.stream().map(o -> o.toJpql("o")).collect(Collectors.joining(", "));
        }
        return jpql;
    }

    public Collect<E> collect() {
        // Collect holds this builder, not a snapshot, so conditions added later still apply to its
        // next execution.
        return new Collect<>(this);
    }

    /**
     * Execução da consulta montada.
     */
    public static final class Collect<E> {

        private final ClientJpqlBuilder<E> builder;

        private Collect(ClientJpqlBuilder<E> builder) {
            this.builder = builder;
        }

        public List<E> list() {
            // Integer.MAX_VALUE as the limit effectively fetches every row.
            return result(builder.classEntity, Integer.MAX_VALUE);
        }

        public Optional<E> any() {
            return result(builder.classEntity, 1).stream().findFirst();
        }

        /**
         * Único resultado (ou null), do tipo informado.
         */
        public <T> T single(Class<T> classResult) {
            // Only the first row is read, and null is returned when there are none; classResult
            // should match the selected attribute's type.
            return result(classResult, 1).stream().findFirst().orElse(null);
        }

        private <T> List<T> result(Class<T> classResult, int maxResults) {
            // The builder is rendered and bound again on each call, in a new EntityManager that
            // closes afterwards, so results come back detached.
            return EntityManagerProducer.getInstance().read(em -> {
                TypedQuery<T> query = em.createQuery(builder.getJpql(), classResult);
                builder.params.forEach(query::setParameter);
                return query.setMaxResults(maxResults).getResultList();
            });
        }
    }
}
