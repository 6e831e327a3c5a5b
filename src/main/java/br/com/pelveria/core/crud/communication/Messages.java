package br.com.pelveria.core.crud.communication;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.enterprise.context.SessionScoped;

/**
 * Mensagens da sessão (comunicações não arquivadas do usuário) e o momento em que foram lidas do
 * banco; {@link CommunicationService} as lê de novo quando esse momento fica vazio ou velho.
 */
@SessionScoped
public class Messages implements Serializable {

    private List<Message> list = new ArrayList<>();
    private LocalDateTime timeSearch;

    public Stream<Message> stream() {
        return list.stream();
    }

    public List<Message> getList() {
        return list;
    }

    public void setList(List<Message> list) {
        this.list = list;
    }

    public LocalDateTime getTimeSearch() {
        return timeSearch;
    }

    public void setTimeSearch(LocalDateTime timeSearch) {
        this.timeSearch = timeSearch;
    }
}
