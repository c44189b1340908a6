package co.com.bancolombia.postgres.receivable;

import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;

import org.springframework.stereotype.Repository;

/**
 * The ReceivableRepository bean; its gateway has no method yet.
 */
@Repository
public class ReceivableRepositoryAdapter implements ReceivableRepository {
}
