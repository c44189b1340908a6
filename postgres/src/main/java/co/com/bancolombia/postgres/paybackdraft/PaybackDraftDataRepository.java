package co.com.bancolombia.postgres.paybackdraft;

import java.time.LocalDateTime;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface PaybackDraftDataRepository extends ReactiveCrudRepository<PaybackDraftData, Long> {
    Flux<PaybackDraftData> findByIdMaintenance(Long idMaintenance);

    Flux<PaybackDraftData> findByCreatedAtBetweenOrderById(LocalDateTime from, LocalDateTime to);
}
