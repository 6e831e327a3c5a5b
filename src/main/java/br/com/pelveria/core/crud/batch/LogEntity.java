/*
 * Stores one log line written during a batch execution, with the time of the entry and free text
 * of up to 4000 characters. The lookup description is the text itself.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.entity.CrudEntity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * Linha de log de uma execução de batch.
 */
@Entity
@Table(name = "PELVERIA_LOG")
public class LogEntity extends CrudEntity {

    /**
     * Mandatory. Each log line belongs to exactly one execution.
     */
    @NotNull
    @ManyToOne(optional = false)
    @JoinColumn(name = "EXECUTION_ID", nullable = false)
    private ExecutionEntity execution;

    /**
     * Required timestamp of this entry, separate from the execution's start and end times.
     */
    @NotNull
    @Column(name = "TIME_LOG", nullable = false)
    private LocalDateTime timeLog;

    /**
     * Nullable, so getDescriptionLookup may return null.
     */
    @Column(name = "INFORMATION", length = 4000)
    private String information;

    public ExecutionEntity getExecution() {
        return execution;
    }

    public void setExecution(ExecutionEntity execution) {
        this.execution = execution;
    }

    public LocalDateTime getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(LocalDateTime timeLog) {
        this.timeLog = timeLog;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    @Override
    public String getDescriptionLookup() {
        return information;
    }
}
