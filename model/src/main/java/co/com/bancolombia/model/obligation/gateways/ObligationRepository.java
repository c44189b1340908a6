package co.com.bancolombia.model.obligation.gateways;

import co.com.bancolombia.model.obligation.Obligation;

import reactor.core.publisher.Mono;

public interface ObligationRepository {
    Mono<Obligation> save(Obligation obligation);
}
