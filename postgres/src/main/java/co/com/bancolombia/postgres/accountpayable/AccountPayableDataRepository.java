package co.com.bancolombia.postgres.accountpayable;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

public interface AccountPayableDataRepository extends ReactiveCrudRepository<AccountPayableData, Long> {
}
