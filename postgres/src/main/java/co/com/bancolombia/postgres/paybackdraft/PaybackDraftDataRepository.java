package co.com.bancolombia.postgres.paybackdraft;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface PaybackDraftDataRepository extends ReactiveCrudRepository<PaybackDraftData, Long> {
    Flux<PaybackDraftData> findByIdMaintenance(Long idMaintenance);
}
