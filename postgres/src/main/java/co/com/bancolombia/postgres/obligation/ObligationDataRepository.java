package co.com.bancolombia.postgres.obligation;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface ObligationDataRepository extends ReactiveCrudRepository<ObligationData, Long> {
    @Query("SELECT * FROM schsaf.tbl_obligations WHERE client_id = :clientId AND state = 'ACTIVE' "
            + "ORDER BY total_due_date, net_due_date, created_at, id")
    Flux<ObligationData> findActiveByClientId(Long clientId);
}
