/*
 * Two selectors, the pending histories of one obligation or those of one consecutive, feed two
 * actions: delete, or mark REJECTED. Together they give the four public combinations.
 * updateConsecutive stamps a request's pending histories with the consecutive that deleteMassive
 * and updateRejectionGeneral later select by. Each history is written one at a time, and the Mono
 * completes once all are done or at the first failure.
 */
package co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory;

import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryRepository;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.util.function.Tuple2;

/**
 * Undoes pending histories: deletes them when their maintenance is rolled back, marks them
 * rejected when it is rejected. One obligation's pending history, or every pending history of a
 * consecutive (a massive maintenance).
 */
@RequiredArgsConstructor
public class RollbackRateValidityHistoryUseCase {

    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;
    private final RateValidityHistoryRepository rateValidityHistoryRepository;

    /**
     * requestIdAndConsecutive: T1 is the request id, T2 the consecutive.
     */
    public Mono<Void> updateConsecutive(Tuple2<String, String> requestIdAndConsecutive) {
        // Only histories still PENDING for the request get the consecutive; histories in other
        // states keep theirs.
        return rateValidityHistoryRepository
                .findByRequestIdAndState(requestIdAndConsecutive.getT1(), RateValidityHistory.PENDING)
                .concatMap(pending -> rateValidityHistoryRepository.save(pending.toBuilder()
                        .consecutive(requestIdAndConsecutive.getT2()).build()))
                .then();
    }

    public Mono<Void> delete(RateValidityHistory rateValidityHistory) {
        // Only the argument's obligation id is read; its other fields are ignored.
        return remove(pendingOfObligation(rateValidityHistory));
    }

    public Mono<Void> deleteMassive(RateValidityHistory rateValidityHistory) {
        // Only the argument's consecutive is read; its other fields are ignored.
        return remove(pendingOfConsecutive(rateValidityHistory));
    }

    public Mono<Void> updateRejection(RateValidityHistory rateValidityHistory) {
        return reject(pendingOfObligation(rateValidityHistory));
    }

    public Mono<Void> updateRejectionGeneral(RateValidityHistory rateValidityHistory) {
        return reject(pendingOfConsecutive(rateValidityHistory));
    }

    private Flux<RateValidityHistory> pendingOfObligation(RateValidityHistory rateValidityHistory) {
        return rateValidityHistoryReaderService.getStateIdObligation(List.of(rateValidityHistory.getObligationId()),
                RateValidityHistory.PENDING);
    }

    private Flux<RateValidityHistory> pendingOfConsecutive(RateValidityHistory rateValidityHistory) {
        return rateValidityHistoryReaderService.getState(RateValidityHistory.PENDING,
                rateValidityHistory.getConsecutive());
    }

    private Mono<Void> remove(Flux<RateValidityHistory> histories) {
        // concatMap deletes one at a time. A failed delete stops the rest and becomes the returned
        // error.
        return histories.concatMap(history -> rateValidityHistoryRepository.delete(history.getId())).then();
    }

    private Mono<Void> reject(Flux<RateValidityHistory> histories) {
        // Only the state changes; rate and dates stay as they were.
        return histories.concatMap(history -> rateValidityHistoryRepository.save(history.toBuilder()
                .state(RateValidityHistory.REJECTED).build())).then();
    }
}
