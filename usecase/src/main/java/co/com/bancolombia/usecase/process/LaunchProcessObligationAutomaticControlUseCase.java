/*
 * Runs one named obligation process for a date, records its outcome in the process log, then
 * forwards the request to the process service. launchProcessStatus parses the date and runProcess
 * picks the use case by name. finish then loads or creates the log row and stores its end status
 * and message. On success the message is the request's uuid, and on failure it is the error's
 * message. The error still reaches the caller, so sendProcess follows only a successful run.
 */
package co.com.bancolombia.usecase.process;

import co.com.bancolombia.model.obligation.ProcessObligationAutomaticControl;
import co.com.bancolombia.model.process.ProcessLog;
import co.com.bancolombia.model.process.gateway.ProcessService;
import co.com.bancolombia.model.processlog.ProcessLogV2;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;
import co.com.bancolombia.usecase.obligation.detail.CreateHistoricalObligationUseCase;
import co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory.ActivateRateValidityHistoryUseCase;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class LaunchProcessObligationAutomaticControlUseCase {

    public static final String HISTORICAL_OBLIGATIONS = "HISTORICAL_OBLIGATIONS";
    // The automatic obligation control whose status GET /api/process reports: the day's rate update.
    public static final String AUTOMATIC_CONTROL = "Process";

    private final ProcessService processService;
    private final ProcessLogV2Repository processLogV2Repository;
    private final CreateHistoricalObligationUseCase createHistoricalObligationUseCase;
    private final ActivateRateValidityHistoryUseCase activateRateValidityHistoryUseCase;

    /**
     * Runs the named process for toProcessDate and closes its control (processId, or the last run of
     * the name on that date) as FINISHED_OK or FINISHED_ERROR; an error is passed on.
     */
    public Mono<String> launchProcessStatus(ProcessLog processLog) {
        // Mono.defer moves the date parse to subscription time, so a date not in ISO yyyy-MM-dd
        // form ends as an error signal. That error arises before runProcess is attached to
        // onErrorResume, so no control is closed for it.
        return Mono.defer(() -> {
            LocalDate processDate = LocalDate.parse(processLog.getToProcessDate());
            // String.valueOf turns a null name into "null", which the switch sends to its default
            // error instead of throwing a NullPointerException.
            return runProcess(String.valueOf(processLog.getProcessName()), processDate)
                    .then(finish(processLog, processDate, ProcessObligationAutomaticControl.STATUS.FINISHED_OK, processLog.getUuid()))
                    .onErrorResume(e -> finish(processLog, processDate, ProcessObligationAutomaticControl.STATUS.FINISHED_ERROR,
                            e.getMessage()).then(Mono.error(e)));
        }).then(processService.sendProcess(processLog));
    }

    private Mono<?> runProcess(String processName, LocalDate processDate) {
        // Any name other than the two constants fails with IllegalArgumentException, which
        // launchProcessStatus then records as FINISHED_ERROR.
        return switch (processName) {
            case HISTORICAL_OBLIGATIONS -> createHistoricalObligationUseCase.createHistoricalObligations(processDate);
            case AUTOMATIC_CONTROL -> activateRateValidityHistoryUseCase.activateRate(processDate).then();
            default -> Mono.error(new IllegalArgumentException("No existe el proceso " + processName));
        };
    }

    private Mono<ProcessLogV2> finish(ProcessLog processLog, LocalDate processDate,
                                      ProcessObligationAutomaticControl.STATUS status, String message) {
        // A processId picks the exact row, and without one the lookup by name and date is used.
        // When neither finds a row, a fresh one with the start time set to now is built and then
        // written with the end status.
        Mono<ProcessLogV2> control = processLog.getProcessId() != null
                ? processLogV2Repository.getById(processLog.getProcessId())
                : processLogV2Repository.getByProcessNameAndDate(processLog.getProcessName(), processDate);
        return control
                .defaultIfEmpty(ProcessLogV2.builder()
                        .processName(processLog.getProcessName())
                        .processDate(processDate)
                        .processDateInit(LocalDateTime.now())
                        .build())
                .flatMap(log -> processLogV2Repository.updateProcessLog(log.toBuilder()
                        .processStatus(status.name())
                        .processDateEnd(LocalDateTime.now())
                        .messageLog(message)
                        .build()));
    }
}
