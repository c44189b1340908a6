/*
 * Adapts the domain receivable gateway to the R2DBC repository. Rows and models pass through
 * ReceivableMapper, lists become arrays for the PostgreSQL ANY filters, and a date becomes a
 * window from its midnight, inclusive, to the next midnight, exclusive.
 */
package co.com.bancolombia.postgres.receivable;

import co.com.bancolombia.model.receivable.Receivable;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The ReceivableRepository bean, on schsaf.tbl_receivable.
 */
@Repository
@RequiredArgsConstructor
public class ReceivableRepositoryAdapter implements ReceivableRepository {
    private final ReceivableDataRepository repository;
    private final ReceivableMapper mapper;

    @Override
    public Mono<Receivable> save(Receivable receivable) {
        return repository.save(mapper.toData(receivable)).map(mapper::toModel);
    }

    @Override
    public Mono<BigDecimal> getBalanceByDocumentNumberAndDate(String documentNumber, LocalDate cutoffDate) {
        // The result passes through unchanged, since the query itself already turns no rows into
        // 0.
        return repository.getBalanceByDocumentNumberAndDate(documentNumber, cutoffDate);
    }

    @Override
    public Flux<Receivable> findAllByStateAndDocument(List<String> states, LocalDate updatedAt, List<String> documents) {
        // The lists become String arrays because the query casts them to varchar[]. An empty list
        // turns its filter off, and states and documents must not be null, since toArray is called
        // on each.
        return repository.findAllByStateAndDocument(states.toArray(String[]::new), updatedAt,
                documents.toArray(String[]::new)).map(mapper::toModel);
    }

    @Override
    public Flux<Receivable> findReceivablesByCreatedDate(LocalDate createdDate) {
        // The window runs from the date's midnight, inclusive, to the next midnight, exclusive, so
        // it covers exactly one calendar day.
        return repository.findByCreatedAtGreaterThanEqualAndCreatedAtLessThanOrderById(createdDate.atStartOfDay(),
                createdDate.plusDays(1).atStartOfDay()).map(mapper::toModel);
    }
}
