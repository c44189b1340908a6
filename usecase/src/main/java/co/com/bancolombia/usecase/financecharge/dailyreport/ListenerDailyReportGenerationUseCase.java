package co.com.bancolombia.usecase.financecharge.dailyreport;

import co.com.bancolombia.model.processlog.ProcessLogV2;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

/**
 * Runs a queued daily report of one type over its range and keeps the run in the process log
 * under DAILY_REPORT_{type} on the start date.
 */
@RequiredArgsConstructor
public class ListenerDailyReportGenerationUseCase {

    /**
     * The type is appended, giving for example DAILY_REPORT_amortization.
     */
    private static final String PROCESS_NAME = "DAILY_REPORT_";
    private static final String IN_PROGRESS_STATUS = "IN_PROGRESS";
    private static final String FINISHED_OK_STATUS = "FINISHED_OK";
    private static final String FINISHED_ERROR_STATUS = "FINISHED_ERROR";

    private final GenerateDailyReportUseCase generateDailyReportUseCase;
    private final ProcessLogV2Repository processLogV2Repository;

    /**
     * Logs the run, reads the report rows of the range and closes the log with their count. An
     * error leaves the log in progress and reaches the caller, so the command can be dead-lettered
     * and discarded.
     */
    public Mono<Void> manageEnqueueDailyReportGeneration(LocalDate startDate, LocalDate endDate, Integer typeId, String type) {
        ProcessLogV2 processLog = newLog(startDate, type)
                .processStatus(IN_PROGRESS_STATUS)
                .messageLog(rangeText(startDate, endDate))
                .build();
        // The finish is built from the log returned by the first update, so it carries what that
        // update stored. The rows are only counted, not kept. If reading or the second update
        // fails, the log stays IN_PROGRESS.
        return processLogV2Repository.updateProcessLog(processLog)
                .flatMap(started -> generateDailyReportUseCase.generateDailyReport(startDate, endDate, typeId)
                        .count()
                        .flatMap(rows -> processLogV2Repository.updateProcessLog(started.toBuilder()
                                .processStatus(FINISHED_OK_STATUS)
                                .processDateEnd(LocalDateTime.now())
                                .messageLog(rangeText(startDate, endDate) + ": " + rows + " registros")
                                .build())))
                .then();
    }

    /**
     * Marks the run of the type on the start date as FINISHED_ERROR, logging it when it was never
     * started.
     */
    public Mono<Void> discardDailyReportGeneration(LocalDate startDate, LocalDate endDate, String type) {
        // Matches the log by type and start date only, not the end date. defaultIfEmpty builds the
        // fallback log even when one is found; it is used only when none exists, so a discard
        // before any run still leaves a record.
        return processLogV2Repository.getByProcessNameAndDate(PROCESS_NAME + type, startDate)
                .defaultIfEmpty(newLog(startDate, type).build())
                .map(processLog -> processLog.toBuilder()
                        .processStatus(FINISHED_ERROR_STATUS)
                        .processDateEnd(LocalDateTime.now())
                        .messageLog("proceso descartado " + rangeText(startDate, endDate))
                        .build())
                .flatMap(processLogV2Repository::updateProcessLog)
                .then();
    }

    private static ProcessLogV2.ProcessLogV2Builder newLog(LocalDate startDate, String type) {
        return ProcessLogV2.builder()
                .processName(PROCESS_NAME + type)
                .processDate(startDate)
                .processDateInit(LocalDateTime.now());
    }

    /**
     * Dates print in LocalDate's yyyy-MM-dd form.
     */
    private static String rangeText(LocalDate startDate, LocalDate endDate) {
        return "Reporte diario del " + startDate + " al " + endDate;
    }
}
