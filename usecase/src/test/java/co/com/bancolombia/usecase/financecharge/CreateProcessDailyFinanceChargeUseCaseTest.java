/*
 * Checks how the daily finance charge use case treats the previous day's last log. It either
 * returns that log as it is, or starts a new run and asks the async service to create the charges.
 */
package co.com.bancolombia.usecase.financecharge;

import co.com.bancolombia.model.generatereport.dailyfinancecharges.gateways.DailyFinanceChargesAsyncService;
import co.com.bancolombia.model.processlog.ProcessLogV2;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class CreateProcessDailyFinanceChargeUseCaseTest {

    private static final LocalDate PROCESS_DATE = LocalDate.of(2024, 3, 1);
    private final ProcessLogV2Repository logs = mock(ProcessLogV2Repository.class);
    private final DailyFinanceChargesAsyncService sender = mock(DailyFinanceChargesAsyncService.class);
    private final CreateProcessDailyFinanceChargeUseCase useCase = new CreateProcessDailyFinanceChargeUseCase(logs, sender);

    private void lastLog(String status) {
        // The log looked up is DAILY_FINANCE_CHARGES for the day before PROCESS_DATE; a null
        // status makes the lookup empty.
        when(logs.getByProcessNameAndDate("DAILY_FINANCE_CHARGES", PROCESS_DATE.minusDays(1)))
                .thenReturn(Mono.justOrEmpty(status).map(s -> ProcessLogV2.builder().processStatus(s).build()));
    }

    @BeforeEach
    void writes() {
        // updateProcessLog echoes its argument, so the test sees the log exactly as the use case
        // built it.
        when(logs.updateProcessLog(any())).thenAnswer(invocation -> Mono.just(invocation.getArgument(0)));
        when(sender.sendCreateFinanceCharges(PROCESS_DATE, "18:00")).thenReturn(Mono.empty());
    }

    @Test
    void aRunningOrFinishedDayIsAnsweredAsItIs() {
        lastLog("INITIATED");
        // An INITIATED log is returned unchanged even with the flag set to true.
        StepVerifier.create(useCase.processDailyFinanceCharge(PROCESS_DATE, "18:00", true))
                .expectNextMatches(log -> log.getProcessStatus().equals("INITIATED")).verifyComplete();
        lastLog("FINISHED_OK");
        StepVerifier.create(useCase.processDailyFinanceCharge(PROCESS_DATE, "18:00", false))
                .expectNextMatches(log -> log.getProcessStatus().equals("FINISHED_OK")).verifyComplete();
        // Neither of the two calls sends a request to the async service.
        verify(sender, never()).sendCreateFinanceCharges(any(), any());
    }

    @Test
    void aNewRunStartsWhenRecalculatingAFinishedDay() {
        lastLog("FINISHED_OK");
        // A FINISHED_OK log with the flag set to true yields a new INITIATED log with no id, dated
        // the day before. It also triggers one request for PROCESS_DATE at 18:00.
        StepVerifier.create(useCase.processDailyFinanceCharge(PROCESS_DATE, "18:00", true))
                .expectNextMatches(log -> log.getProcessStatus().equals("INITIATED")
                        && log.getProcessDate().equals(PROCESS_DATE.minusDays(1)) && log.getId() == null)
                .verifyComplete();
        verify(sender).sendCreateFinanceCharges(PROCESS_DATE, "18:00");
    }
}
