/*
 * Holds one row of tbl_process_log for R2DBC: one run of a named process on a process date, with
 * start and end times, a text status and a log message.
 */
package co.com.bancolombia.postgres.processlog;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@Table("tbl_process_log")
public class ProcessLogV2Data {
    @Id
    private Long id;
    private String processName;
    private LocalDate processDate;
    private LocalDateTime processDateInit;
    private LocalDateTime processDateEnd;
    private String processStatus;
    private String messageLog;
}
