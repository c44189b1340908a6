/*
 * Covers two daily-report steps. The enqueue use case must send one message per report type for a
 * date range, with ids 1, 2 and 3 in that order. The listener's discard path must save a new
 * process log marked FINISHED_ERROR when no log exists for the run. The listener wraps a real
 * GenerateDailyReportUseCase built on mocks, but the discard test stubs only the process log
 * repository.
 */
package co.com.bancolombia.usecase.financecharge.dailyreport;

import co.com.bancolombia.model.financecharge.dailyreports.gateways.DailyReportsStaticInfoRepository;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.model.generatereport.dailyfinancecharges.gateways.DailyFinanceChargesAsyncService;
import co.com.bancolombia.model.processlog.ProcessLogV2;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;

import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class DailyReportQueueUseCasesTest {

    private static final LocalDate START = LocalDate.of(2025, 3, 2);
    private static final LocalDate END = LocalDate.of(2025, 3, 3);

    private final DailyReportsStaticInfoRepository staticInfo = mock(DailyReportsStaticInfoRepository.class);
    private final ProcessLogV2Repository processLog = mock(ProcessLogV2Repository.class);
    private final FinanceChargeReaderRepository reader = mock(FinanceChargeReaderRepository.class);
    /**
     * The generate use case is real, but its static info and reader mocks are left unstubbed, so
     * the discard test goes only through the process log.
     */
    private final ListenerDailyReportGenerationUseCase listener =
            new ListenerDailyReportGenerationUseCase(new GenerateDailyReportUseCase(staticInfo, reader), processLog);

    @Test
    void everyReportTypeIsEnqueuedForTheRange() {
        DailyFinanceChargesAsyncService sender = mock(DailyFinanceChargesAsyncService.class);
        // The stub matches any arguments and returns an empty Mono, so each of the three sends
        // completes and the enqueue run can complete.
        when(sender.sendCreateDailyFinanceCharges(any(), any(), any(), any())).thenReturn(Mono.empty());

        StepVerifier.create(new EnqueueDailyFinanceChargeUseCase(sender).enqueueAllDailyReports(START, END)).verifyComplete();
        // InOrder makes the test fail if the three report types are sent in another sequence, not
        // only when one is missing.
        InOrder order = inOrder(sender);
        order.verify(sender).sendCreateDailyFinanceCharges(START, END, 1, "amortization");
        order.verify(sender).sendCreateDailyFinanceCharges(START, END, 2, "remunerative-causation");
        order.verify(sender).sendCreateDailyFinanceCharges(START, END, 3, "moratorium-causation");
    }

    @Test
    void discardOfARunThatNeverStartedLogsItInError() {
        // The test expects the log to be looked up by "DAILY_REPORT_" plus the report type and the
        // start date. An empty Mono means no log exists for that run.
        when(processLog.getByProcessNameAndDate("DAILY_REPORT_amortization", START)).thenReturn(Mono.empty());
        // The log passed in is echoed back, so the flow continues with exactly the object the use
        // case built.
        when(processLog.updateProcessLog(any())).thenAnswer(call -> Mono.just(call.getArgument(0)));

        StepVerifier.create(listener.discardDailyReportGeneration(START, END, "amortization")).verifyComplete();
        ProcessLogV2 log = savedLogs(1).get(0);
        // A null id shows that a new log record was built, not an existing one updated.
        assertEquals(null, log.getId());
        assertEquals("FINISHED_ERROR", log.getProcessStatus());
    }

    /**
     * Captures every updateProcessLog argument while checking the call count. A count of 1 means
     * the discard saved exactly one log.
     */
    private List<ProcessLogV2> savedLogs(int count) {
        ArgumentCaptor<ProcessLogV2> saved = ArgumentCaptor.forClass(ProcessLogV2.class);
        verify(processLog, times(count)).updateProcessLog(saved.capture());
        return saved.getAllValues();
    }
}
