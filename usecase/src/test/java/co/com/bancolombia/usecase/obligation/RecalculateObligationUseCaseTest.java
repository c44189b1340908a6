/*
 * Checks how an obligation's discount rate is recalculated by id. The discount not yet amortized,
 * spread over the days remaining after the latest type-1 charge, is scaled by the day base and the
 * principal and saved. Also checks the errors for a null id and for an id the reader does not
 * return.
 */
package co.com.bancolombia.usecase.obligation;

import co.com.bancolombia.model.financecharge.FinanceCharge;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class RecalculateObligationUseCaseTest {

    private final ObligationReaderRepository reader = mock(ObligationReaderRepository.class);
    private final FinanceChargeReaderRepository charges = mock(FinanceChargeReaderRepository.class);
    private final ObligationRepository writer = mock(ObligationRepository.class);
    private final RecalculateObligationUseCase useCase = new RecalculateObligationUseCase(reader, charges, writer);

    @Test
    void theRateAmortizesWhatIsLeftOverTheDaysLeft() {
        // The obligation has base 360, runs from Jan 1 to Jan 31 and has a principal of 1,000,000.
        // Its discount is 15,000, of which 5,000 is already amortized, leaving 10,000.
        Obligation obligation = Obligation.builder().id(5L).base(360).createdAt(LocalDate.of(2024, 1, 1))
                .netDueDate(LocalDate.of(2024, 1, 31)).principalBalance(new BigDecimal("1000000"))
                .discountValue(new BigDecimal("15000")).accruedAmortized(new BigDecimal("5000")).build();
        when(reader.findByIdIn(List.of(5L))).thenReturn(Flux.just(obligation));
        // Charge type 1 is the one whose latest entry is read. Its creation on Jan 10 sets where
        // the remaining days are counted from.
        when(charges.getLastFinanceChargeByObligationAndType(5L, 1)).thenReturn(Mono.just(
                FinanceCharge.builder().daysNumber(10).createdAt(LocalDateTime.of(2024, 1, 10, 18, 0)).build()));
        // The saved argument is echoed back, so the assertion checks the rate the use case stored.
        when(writer.save(any())).thenAnswer(invocation -> Mono.just(invocation.getArgument(0)));

        // 10000 left over the 20 days from the 11th: 10000 * 360 * 100 / (1000000 * 20) = 18
        StepVerifier.create(useCase.recalculateAmortizationRateById(5L))
                .expectNextMatches(saved -> saved.getDiscountRate().compareTo(new BigDecimal("18")) == 0)
                .verifyComplete();
    }

    @Test
    void aMissingOrUnknownIdFails() {
        when(reader.findByIdIn(List.of(6L))).thenReturn(Flux.empty());
        // A null id must fail with its own message; the reader is stubbed only for id 6.
        StepVerifier.create(useCase.recalculateAmortizationRateById(null))
                .expectErrorMessage("El id de la obligación es requerido").verify();
        // The reader returns nothing for id 6, which the use case reports as a missing obligation.
        StepVerifier.create(useCase.recalculateAmortizationRateById(6L))
                .expectErrorMessage("No existe la obligación 6").verify();
    }
}
