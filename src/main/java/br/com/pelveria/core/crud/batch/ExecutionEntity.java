/*
 * Records one run of a batch: which batch it was and when it started, and, once set, when it ended
 * and whether it succeeded. Lookups and toString show the batch name followed by the start time.
 */
package br.com.pelveria.core.crud.batch;

import br.com.pelveria.core.crud.entity.CrudEntity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * Uma execução de um batch.
 */
@Entity
@Table(name = "PELVERIA_EXECUTION")
public class ExecutionEntity extends CrudEntity {

    /**
     * Mandatory link. Many executions can point to the same batch.
     */
    @NotNull
    @ManyToOne(optional = false)
    @JoinColumn(name = "BATCH_ID", nullable = false)
    private BatchEntity batch;

    @NotNull
    @Column(name = "START_TIME", nullable = false)
    private LocalDateTime startTime;

    /**
     * Null until the end of the run is recorded.
     */
    @Column(name = "END_TIME")
    private LocalDateTime endTime;

    /**
     * Boxed and nullable, so it has three states: not yet known (null), true and false.
     */
    @Column(name = "SUCCESS")
    private Boolean success;

    public BatchEntity getBatch() {
        return batch;
    }

    public void setBatch(BatchEntity batch) {
        this.batch = batch;
    }

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Nome do batch e início da execução, ex. "Fechamento 18/12/2026 04:00:00".
     */
    @Override
    public String getDescriptionLookup() {
        // Each part is dropped when it is null. No batch and no start gives "". Batch only gives
        // the name with a trailing space. Start only gives just the formatted time. The hours use
        // the 24-hour clock.
        return (batch == null ? "" : batch.getName() + " ")
                + (startTime == null ? "" : startTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")));
    }

    @Override
    public String toString() {
        return getDescriptionLookup();
    }
}
