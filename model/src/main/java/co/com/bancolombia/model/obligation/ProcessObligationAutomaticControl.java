/*
 * Lombok data holder for one control record of an automatic process run, keyed by name and process
 * date, with start and end timestamps, a STATUS and a free-text log message.
 */
package co.com.bancolombia.model.obligation;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Control row of one run of an automatic obligation process (by name and date).
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ProcessObligationAutomaticControl {
    private Long id;
    private String processName;
    private LocalDate processDate;
    private LocalDateTime processDateInit;
    private LocalDateTime processDateFin;
    private STATUS processStatus;
    private String messageLog;

    /**
     * Declared in the order WAITING, PROCESSING, then the two FINISHED_* outcomes; ordinal()
     * follows that order.
     */
    public enum STATUS {
        WAITING,
        PROCESSING,
        FINISHED_OK,
        FINISHED_ERROR
    }
}
