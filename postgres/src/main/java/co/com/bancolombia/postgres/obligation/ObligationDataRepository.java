package co.com.bancolombia.postgres.obligation;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

public interface ObligationDataRepository extends ReactiveCrudRepository<ObligationData, Long> {
}
