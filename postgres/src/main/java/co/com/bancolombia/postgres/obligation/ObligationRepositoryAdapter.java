package co.com.bancolombia.postgres.obligation;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class ObligationRepositoryAdapter implements ObligationRepository {
    private final ObligationDataRepository repository;
    private final ObligationMapper mapper;

    @Override
    public Mono<Obligation> save(Obligation obligation) {
        return repository.save(mapper.toData(obligation)).map(mapper::toEntity);
    }

    @Override
    public Flux<Obligation> findActiveByClientId(Long clientId) {
        return repository.findActiveByClientId(clientId).map(mapper::toEntity);
    }

    @Override
    public Flux<Obligation> findAllByApplicationNumber(String applicationNumber) {
        return repository.findAllByApplicationNumber(applicationNumber).map(mapper::toEntity);
    }
}
