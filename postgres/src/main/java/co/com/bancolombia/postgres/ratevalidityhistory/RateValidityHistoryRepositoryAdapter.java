/*
 * Implements the domain RateValidityHistoryRepository on the R2DBC repository. save inserts or
 * updates by id, delete removes a row by id, and the lookup by request and state maps each row to
 * the domain model.
 */
package co.com.bancolombia.postgres.ratevalidityhistory;

import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryRepository;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class RateValidityHistoryRepositoryAdapter implements RateValidityHistoryRepository {
    private final RateValidityHistoryDataRepository repository;
    private final RateValidityHistoryMapper mapper;

    @Override
    public Mono<RateValidityHistory> save(RateValidityHistory rateValidityHistory) {
        return repository.save(mapper.toData(rateValidityHistory)).map(mapper::toEntity);
    }

    @Override
    public Mono<Void> delete(Long id) {
        // Deleting an id that has no row completes without an error.
        return repository.deleteById(id);
    }

    @Override
    public Flux<RateValidityHistory> findByRequestIdAndState(String requestId, String state) {
        return repository.findByRequestIdAndState(requestId, state).map(mapper::toEntity);
    }
}
