package br.com.pelveria.core.jpa;

import java.util.Map;
import java.util.function.Function;

import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Initialized;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;

/**
 * Fábrica de EntityManager da unidade "pelveria" (ou a da propriedade "pelveria.persistence.unit",
 * usada pelos testes de integração) sobre o H2. A URL JDBC vem da propriedade de
 * sistema "pelveria.db.url" (padrão: arquivo em target/db com AUTO_SERVER, para abrir o banco de
 * fora também). A fábrica nasce junto com a aplicação, para o metamodelo estático estar pronto
 * antes do primeiro controller.
 */
@ApplicationScoped
public class EntityManagerProducer {

    public static final String DB_URL = "pelveria.db.url";
    public static final String DB_URL_DEFAULT = "jdbc:h2:file:./target/db/pelveria;AUTO_SERVER=TRUE";

    private EntityManagerFactory factory;

    void start(@Observes @Initialized(ApplicationScoped.class) Object event) {
        getFactory();
    }

    public static EntityManagerProducer getInstance() {
        return CDI.current().select(EntityManagerProducer.class).get();
    }

    public synchronized EntityManagerFactory getFactory() {
        if (factory == null) {
            factory = Persistence.createEntityManagerFactory(
                    System.getProperty("pelveria.persistence.unit", "pelveria"),
                    Map.of("javax.persistence.jdbc.url", System.getProperty(DB_URL, DB_URL_DEFAULT)));
        }
        return factory;
    }

    /**
     * Executa a leitura com um EntityManager aberto só para ela.
     */
    public <T> T read(Function<EntityManager, T> work) {
        EntityManager em = getFactory().createEntityManager();
        try {
            return work.apply(em);
        } finally {
            em.close();
        }
    }

    /**
     * Executa o trabalho dentro de uma transação; qualquer falha desfaz tudo.
     */
    public <T> T transaction(Function<EntityManager, T> work) {
        EntityManager em = getFactory().createEntityManager();
        EntityTransaction transaction = em.getTransaction();
        try {
            transaction.begin();
            T result = work.apply(em);
            transaction.commit();
            return result;
        } catch (RuntimeException ex) {
            if (transaction.isActive()) {
                transaction.rollback();
            }
            throw ex;
        } finally {
            em.close();
        }
    }

    @PreDestroy
    void close() {
        if (factory != null && factory.isOpen()) {
            factory.close();
        }
    }
}
