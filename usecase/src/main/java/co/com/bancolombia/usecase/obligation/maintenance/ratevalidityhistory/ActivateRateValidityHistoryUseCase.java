/*
 * Activates the remunerative-rate changes due on a date. For each pending history starting then,
 * it first shortens the active history it replaces, then copies the new rate into the obligation,
 * and finally marks the pending history active. Histories are handled one after another, and each
 * one's writes finish before the next begins.
 */
package co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryRepository;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ActivateRateValidityHistoryUseCase {

    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;
    private final ObligationReaderRepository obligationReaderRepository;
    private final RateValidityHistoryRepository rateValidityHistoryRepository;
    private final ObligationRepository obligationRepository;

    /**
     * The pending histories that start on the date become active and their rate the obligation's
     * remunerative rate; the active history they follow (same ending date) ends the day before.
     */
    public Flux<RateValidityHistory> activateRate(LocalDate date) {
        return rateValidityHistoryReaderService.getStateDate(RateValidityHistory.PENDING, date)
                .concatMap(pending -> closeActive(pending)
                        .then(obligationReaderRepository.findByIdIn(List.of(pending.getObligationId())).next())
                        .flatMap(obligation -> obligationRepository.save(obligation.toBuilder()
                                .remunerativeRate(pending.getRate()).updatedAt(LocalDateTime.now()).build()))
                        .then(rateValidityHistoryRepository.save(pending.toBuilder()
                                .state(RateValidityHistory.ACTIVE).build())));
    }

    private Mono<Void> closeActive(RateValidityHistory pending) {
        // A pending history with no ending date closes nothing.
        if (pending.getEndingDate() == null) {
            return Mono.empty();
        }
        // Example: pending starts on day 15 and ends on day 30. Each active history of the
        // obligation ending on day 30 gets ending day 14, so the two periods do not overlap.
        return rateValidityHistoryReaderService.getStateDateEnd(RateValidityHistory.ACTIVE, pending.getEndingDate(),
                        pending.getObligationId())
                .concatMap(active -> rateValidityHistoryRepository.save(active.toBuilder()
                        .endingDate(pending.getStartDate().minusDays(1)).build()))
                .then();
    }
}
