/*
 * Reactive repository on tbl_rate_validity_history; its finder matches request id and state
 * exactly and returns rows in no set order.
 */
package co.com.bancolombia.postgres.ratevalidityhistory;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface RateValidityHistoryDataRepository extends ReactiveCrudRepository<RateValidityHistoryData, Long> {
    Flux<RateValidityHistoryData> findByRequestIdAndState(String requestId, String state);
}
