package br.com.pelveria.core.crud.communication;

import br.com.pelveria.core.crud.service.CrudService;
import br.com.pelveria.core.model.IUser;
import br.com.pelveria.core.model.UserInformation;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;

/**
 * Serviço de {@link CommunicationEntity} e do contexto de comunicação da sessão (mensagens e
 * alertas), lido de novo do banco a cada {@link #MINUTES_TIME_OUT} minutos ou depois de
 * {@link #setTimeOutSearch()}.
 */
@Dependent
public class CommunicationService extends CrudService<CommunicationEntity, CommunicationRepository> {

    private static final long MINUTES_TIME_OUT = 5;

    @Inject
    private Messages messages;

    public static CommunicationService getInstance() {
        return CDI.current().select(CommunicationService.class).get();
    }

    /**
     * Comunicações não arquivadas do usuário logado.
     */
    public Messages getMensagensContext() {
        LocalDateTime now = LocalDateTime.now();
        if (messages.getTimeSearch() == null || messages.getTimeSearch().plusMinutes(MINUTES_TIME_OUT).isBefore(now)) {
            IUser user = UserInformation.getInstance().get();
            messages.setList(user == null ? List.of() : getRepository()
                    .searchAllBy(Map.of("to", user.getId(), "filed", false)).stream()
                    .map(Message::new).collect(Collectors.toList()));
            messages.setTimeSearch(now);
        }
        return messages;
    }

    /**
     * Mensagens do contexto ainda não lidas.
     */
    public Alerts getAlertsContext() {
        return new Alerts(getMensagensContext().stream().filter(m -> m.getReading() == null)
                .collect(Collectors.toList()));
    }

    public void setTimeOutSearch() {
        messages.setTimeSearch(null);
    }

    /**
     * Grava a data de leitura (e o que estiver em others).
     */
    public void saveDataReading(CommunicationEntity entity) {
        entity.setReading(LocalDateTime.now());
        getRepository().change(entity);
        setTimeOutSearch();
    }

    public void archived(CommunicationEntity entity) {
        entity.setFiled(true);
        getRepository().change(entity);
    }

    public void delete(CommunicationEntity entity) {
        getRepository().delete(entity);
    }
}
