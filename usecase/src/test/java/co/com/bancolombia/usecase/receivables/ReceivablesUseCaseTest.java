/*
 * Tests three receivable use cases: applying a payment to a document's pending receivables,
 * creating a receivable from a pending payment, and querying receivables by state and document.
 * The mocks are injected by MockitoExtension, whose strict stubbing by default fails a test that
 * leaves a stub unused.
 */
package co.com.bancolombia.usecase.receivables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.model.payment.PaymentBase;
import co.com.bancolombia.model.payment.gateways.PaymentRestService;
import co.com.bancolombia.model.receivable.Receivable;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;
import co.com.bancolombia.model.receivable.receivablepaymentdetail.ApplyReceivablesDTO;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

@ExtendWith(MockitoExtension.class)
class ReceivablesUseCaseTest {

    @Mock
    private ReceivableRepository receivableRepository;
    @Mock
    private PaymentRestService paymentRestService;

    /**
     * Builds a PENDING receivable for document 900 with its full value and the amount already
     * paid.
     */
    private static Receivable pending(long id, String value, String paid) {
        return Receivable.builder().id(id).documentNumber("900").value(new BigDecimal(value))
                .paidValue(new BigDecimal(paid)).state(Receivable.STATE_PENDING).build();
    }

    @Test
    void paymentIsAppliedOldestFirstUntilItRunsOut() {
        // Worked case: three receivables of 100 each, the first with 40 already paid, and a
        // payment of 90. The first needs 60 to reach 100 and becomes PAID. The remaining 30 goes
        // to the second, which stays PENDING. Nothing is left for the third, so only two
        // receivables are returned.
        when(receivableRepository.findAllByStateAndDocument(List.of("PENDING"), null, List.of("900")))
                .thenReturn(Flux.just(pending(1, "100", "40"), pending(2, "100", "0"), pending(3, "100", "0")));
        // The save returns its argument, so the assertions see the receivables exactly as the use
        // case changed them.
        when(receivableRepository.save(any())).thenAnswer(invocation -> Mono.just(invocation.getArgument(0)));
        ApplyReceivablesDTO payment = ApplyReceivablesDTO.builder().documentNumber("900")
                .paidValue(new BigDecimal("90")).paidDate(LocalDate.of(2024, 7, 1)).build();

        StepVerifier.create(new ApplyPaymentReceivableUseCase(receivableRepository).applyReceivable(payment))
                .assertNext(receivables -> {
                    assertEquals(2, receivables.size());
                    assertEquals("PAID", receivables.get(0).getState());
                    assertEquals(0, new BigDecimal("100").compareTo(receivables.get(0).getPaidValue()));
                    assertEquals("PENDING", receivables.get(1).getState());
                    assertEquals(0, new BigDecimal("30").compareTo(receivables.get(1).getPaidValue()));
                    // The update time is the start of the paid date, not the current time.
                    assertEquals(LocalDate.of(2024, 7, 1).atStartOfDay(), receivables.get(1).getUpdatedAt());
                })
                .verifyComplete();
    }

    @Test
    void receivableOfAPaymentThatIsNotPendingIsRefused() {
        // The only pending payment is 7. Asking for 8 has to fail with a TechnicalException whose
        // message names 8.
        when(paymentRestService.findAllPaymentPendingAllPayers()).thenReturn(Flux.just(
                PaymentBase.builder().id(7L).clientIdPayer(3L).documentNumber("800").value(new BigDecimal("55")).build()));

        StepVerifier.create(new CreateReceivableUseCase(paymentRestService, receivableRepository).createReceivableFromPayment(8L))
                .expectErrorMatches(error -> error instanceof TechnicalException
                        && error.getMessage().equals("No se encontró el pago pendiente 8"))
                .verify();
    }

    @Test
    void emptyFiltersDoNotFilter() {
        // Blank entries are dropped. The state list with one blank string arrives as an empty
        // list, and the documents arrive as A and B only, with null in between.
        when(receivableRepository.findAllByStateAndDocument(eq(List.of()), isNull(), eq(List.of("A", "B"))))
                .thenReturn(Flux.just(pending(1, "1", "0")));

        StepVerifier.create(new GetReceivablesInformationUseCase(receivableRepository)
                        .getAllByState(List.of(""), List.of("A", "", "B")))
                .expectNextMatches(receivables -> receivables.size() == 1)
                .verifyComplete();
        // A query never saves receivables.
        verify(receivableRepository, never()).save(any());
    }
}
