/*
 * Checks that the conciliation report for a day returns the charges read for it with id 9 ahead of
 * id 4, and that the control service is asked to send the day on only when the boolean argument is
 * true. Both calls share one mock reader and one mock control service.
 */
package co.com.bancolombia.usecase.financecharge.conciliationreport;

import co.com.bancolombia.model.financecharge.ControlFinanceCharge;
import co.com.bancolombia.model.financecharge.gateways.ControlFinanceChargeAsyncService;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class GenerateConciliationReportUseCaseTest {

    private static final LocalDate DAY = LocalDate.of(2025, 3, 3);

    private final FinanceChargeReaderRepository reader = mock(FinanceChargeReaderRepository.class);
    private final ControlFinanceChargeAsyncService control = mock(ControlFinanceChargeAsyncService.class);
    private final GenerateConciliationReportUseCase useCase = new GenerateConciliationReportUseCase(reader, control);

    @Test
    void onlyTheControlRunSendsTheDateOnAndBothListNewestFirst() {
        // thenAnswer builds a new Flux on every call, so each generateReport call reads charge 4
        // and then charge 9 in that source order.
        when(reader.getFinanceChargesByDate(any(), any())).thenAnswer(call -> Flux.just(charge(4L), charge(9L)));
        when(control.sendControlFinanceChargeToDisbursement(DAY)).thenReturn(Mono.empty());

        StepVerifier.create(useCase.generateReport(DAY, false))
                .expectNextMatches(report -> report.get(0).getId() == 9L && report.get(1).getId() == 4L)
                .verifyComplete();
        // Mock calls accumulate, so this check must sit between the two runs; after the true run
        // the control service has been called and never() would fail.
        verify(control, never()).sendControlFinanceChargeToDisbursement(any());

        StepVerifier.create(useCase.generateReport(DAY, true))
                .expectNextMatches(report -> report.size() == 2 && "SVF-9".equals(report.get(0).getObligationNumber()))
                .verifyComplete();
        verify(control).sendControlFinanceChargeToDisbursement(DAY);
    }

    private static ControlFinanceCharge charge(Long id) {
        // Every charge is created at 01:00 on DAY, so createdAt cannot order them. The obligation
        // number is "SVF-" plus the id, so id 9 gives the "SVF-9" that the second run expects
        // first.
        return ControlFinanceCharge.builder().id(id).obligationNumber("SVF-" + id).createdAt(DAY.atTime(1, 0)).build();
    }
}
