package br.com.pelveria.core.cdi;

import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;
import javax.inject.Named;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngineConfiguration;
import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;

/**
 * Motor de processos (BPMN) embutido, com banco H2 em memória, criado no primeiro uso; o histórico
 * dos processos sem prazo próprio fica 30 dias. Produz o
 * RepositoryService dos controllers (nomeado "repositoryService" para as páginas).
 */
@ApplicationScoped
public class ProcessEngineProducer {

    private ProcessEngine processEngine;

    private synchronized ProcessEngine getProcessEngine() {
        if (processEngine == null) {
            ProcessEngineConfigurationImpl configuration = (ProcessEngineConfigurationImpl)
                    ProcessEngineConfiguration.createStandaloneInMemProcessEngineConfiguration();
            configuration.setHistoryTimeToLive("30");
            processEngine = configuration
                    .setJdbcUrl("jdbc:h2:mem:pelveria-bpm;DB_CLOSE_DELAY=-1")
                    .setDatabaseSchemaUpdate(ProcessEngineConfiguration.DB_SCHEMA_UPDATE_TRUE)
                    .setJobExecutorActivate(false)
                    .buildProcessEngine();
        }
        return processEngine;
    }

    @Produces
    @Named
    @ApplicationScoped
    public RepositoryService repositoryService() {
        return getProcessEngine().getRepositoryService();
    }

    @PreDestroy
    void close() {
        if (processEngine != null) {
            processEngine.close();
        }
    }
}
