/*
 * Checks two rate validity history flows. Activation takes the pending rates that start on a date.
 * It closes the obligation's active rate on the day before, marks the pending rate ACTIVE and
 * copies its rate onto the obligation's remunerative rate. Rollback marks every pending rate of a
 * consecutive as REJECTED, across obligations. The reader, repository and obligation reader mocks
 * are shared fields, and each test builds its own use case.
 */
package co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class RateValidityHistoryUseCasesTest {

    private static final LocalDate START = LocalDate.of(2026, 2, 1);
    private static final LocalDate END = LocalDate.of(2026, 4, 4);

    private final RateValidityHistoryReaderService reader = mock(RateValidityHistoryReaderService.class);
    private final RateValidityHistoryRepository repository = mock(RateValidityHistoryRepository.class);
    private final ObligationReaderRepository obligations = mock(ObligationReaderRepository.class);

    /**
     * The pending rate has id 3, belongs to obligation 1, has rate 1.4 and runs from Feb 1 to Apr
     * 4.
     */
    private final RateValidityHistory pending = RateValidityHistory.builder().id(3L).obligationId(1L)
            .rate(new BigDecimal("1.4")).startDate(START).endingDate(END).state(RateValidityHistory.PENDING).build();

    @Test
    void activationClosesTheActiveRateAndMovesTheObligationRate() {
        ObligationRepository writer = mock(ObligationRepository.class);
        // The active rate differs from the pending one only in id (2) and state.
        RateValidityHistory active = pending.toBuilder().id(2L).state(RateValidityHistory.ACTIVE).build();
        when(reader.getStateDate(RateValidityHistory.PENDING, START)).thenReturn(Flux.just(pending));
        // The active rate is looked up by the pending rate's end date and obligation id.
        when(reader.getStateDateEnd(RateValidityHistory.ACTIVE, END, 1L)).thenReturn(Flux.just(active));
        when(obligations.findByIdIn(List.of(1L))).thenReturn(Flux.just(Obligation.builder().id(1L).build()));
        when(writer.save(any())).thenAnswer(call -> Mono.just(call.getArgument(0)));
        when(repository.save(any())).thenAnswer(call -> Mono.just(call.getArgument(0)));

        StepVerifier.create(new ActivateRateValidityHistoryUseCase(reader, obligations, repository, writer)
                        .activateRate(START))
                .expectNextMatches(h -> h.getId() == 3L && RateValidityHistory.ACTIVE.equals(h.getState()))
                .verifyComplete();
        ArgumentCaptor<RateValidityHistory> saved = ArgumentCaptor.forClass(RateValidityHistory.class);
        // There are two history saves: the active rate 2 being closed and the pending rate 3 being
        // activated.
        verify(repository, times(2)).save(saved.capture());
        // Rate 2 must end on Jan 31, one day before the new rate starts, so the two periods do not
        // overlap.
        assertEquals(START.minusDays(1), saved.getAllValues().stream().filter(h -> h.getId() == 2L).findFirst()
                .orElseThrow().getEndingDate());
        ArgumentCaptor<Obligation> obligation = ArgumentCaptor.forClass(Obligation.class);
        verify(writer).save(obligation.capture());
        // BigDecimal equals also checks scale, so the obligation must carry exactly 1.4 as given
        // on the pending rate.
        assertEquals(new BigDecimal("1.4"), obligation.getValue().getRemunerativeRate());
    }

    @Test
    void rejectionMarksEveryPendingRateOfTheConsecutive() {
        // This rate has the same data with id 4 and obligation 2, so the test shows that rejection
        // spans obligations.
        RateValidityHistory other = pending.toBuilder().id(4L).obligationId(2L).build();
        // The command carries only the consecutive that selects which pending rates are rejected.
        RateValidityHistory command = RateValidityHistory.builder().consecutive("C-1").build();
        when(reader.getState(RateValidityHistory.PENDING, "C-1")).thenReturn(Flux.just(pending, other));
        when(repository.save(any())).thenAnswer(call -> Mono.just(call.getArgument(0)));

        StepVerifier.create(new RollbackRateValidityHistoryUseCase(reader, repository).updateRejectionGeneral(command))
                .verifyComplete();
        // verify with a built object relies on equals. Each saved record must match the original
        // with only the state changed to REJECTED.
        verify(repository).save(pending.toBuilder().state(RateValidityHistory.REJECTED).build());
        verify(repository).save(other.toBuilder().state(RateValidityHistory.REJECTED).build());
    }
}
