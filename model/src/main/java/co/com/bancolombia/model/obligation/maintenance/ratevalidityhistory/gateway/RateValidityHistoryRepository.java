/*
 * save returns the stored row, delete removes one row by id with Mono<Void>, and
 * findByRequestIdAndState streams rows of one request in one state.
 */
package co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway;

import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Writer side of tbl_rate_validity_history.
 */
public interface RateValidityHistoryRepository {
    Mono<RateValidityHistory> save(RateValidityHistory rateValidityHistory);

    Mono<Void> delete(Long id);

    Flux<RateValidityHistory> findByRequestIdAndState(String requestId, String state);
}
