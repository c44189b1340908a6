package co.com.bancolombia.usecase.financecharge;

import co.com.bancolombia.model.generatereport.dailyfinancecharges.gateways.DailyFinanceChargesAsyncService;
import co.com.bancolombia.model.processlog.ProcessLogV2;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

/**
 * Starts the daily finance charges of a process date: its log is kept on the day before (the day
 * charged), as the command's listener reads it. A run in course is answered as it is, and so is a
 * finished one unless recalculate; otherwise a new INITIATED log is recorded and the command sent.
 */
@RequiredArgsConstructor
public class CreateProcessDailyFinanceChargeUseCase {

    private static final String PROCESS_NAME = "DAILY_FINANCE_CHARGES";
    private static final String INITIAL_STATUS = "INITIATED";
    private static final String FINISHED_OK_STATUS = "FINISHED_OK";

    private final ProcessLogV2Repository processLogV2Repository;
    private final DailyFinanceChargesAsyncService dailyFinanceChargesAsyncService;

    public Mono<ProcessLogV2> processDailyFinanceCharge(LocalDate processDate, String meshClosingHourParameter, boolean recalculate) {
        // A run for process day 10 is logged on day 9, while the command still gets processDate
        // itself.
        LocalDate logDate = processDate.minusDays(1);
        // A log in any other status, or FINISHED_OK with recalculate, falls through to
        // switchIfEmpty. defer keeps the new log from being built and saved until then. The log is
        // saved before the command is sent, so if sending fails the INITIATED log stays, and later
        // calls answer it without sending again.
        return processLogV2Repository.getByProcessNameAndDate(PROCESS_NAME, logDate)
                .filter(processLog -> INITIAL_STATUS.equals(processLog.getProcessStatus())
                        || (!recalculate && FINISHED_OK_STATUS.equals(processLog.getProcessStatus())))
                .switchIfEmpty(Mono.defer(() -> processLogV2Repository.updateProcessLog(ProcessLogV2.builder()
                                .processName(PROCESS_NAME)
                                .processDate(logDate)
                                .processDateInit(LocalDateTime.now())
                                .processStatus(INITIAL_STATUS)
                                .messageLog("recalculate=" + recalculate)
                                .build())
                        .flatMap(processLog -> dailyFinanceChargesAsyncService
                                .sendCreateFinanceCharges(processDate, meshClosingHourParameter)
                                .thenReturn(processLog))));
    }
}
