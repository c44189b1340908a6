package co.com.bancolombia.model.processlog;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One run of a named process on a date, with its status (e.g. FINISHED_OK, FINISHED_ERROR).
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ProcessLogV2 {
    private Long id;
    private String processName;
    /**
     * processDate is the day being processed; processDateInit and processDateEnd time the run
     * itself.
     */
    private LocalDate processDate;
    private LocalDateTime processDateInit;
    private LocalDateTime processDateEnd;
    private String processStatus;
    private String messageLog;
}
