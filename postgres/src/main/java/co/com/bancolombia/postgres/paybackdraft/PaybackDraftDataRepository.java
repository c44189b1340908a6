package co.com.bancolombia.postgres.paybackdraft;

import java.time.LocalDateTime;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface PaybackDraftDataRepository extends ReactiveCrudRepository<PaybackDraftData, Long> {
    Flux<PaybackDraftData> findByIdMaintenance(Long idMaintenance);

    Flux<PaybackDraftData> findByPaymentInstructionIdOrderById(Long paymentInstructionId);

    @Query("SELECT DISTINCT client_id FROM schsaf.tbl_payback_draft WHERE client_id IS NOT NULL ORDER BY client_id")
    Flux<Long> findClientIds();

    Flux<PaybackDraftData> findByCreatedAtGreaterThanEqualAndCreatedAtLessThanOrderById(LocalDateTime from, LocalDateTime to);
}
