/*
 * Reactive repository on schsaf.tbl_receivable. It has native queries for the open balance and for
 * a filtered listing, plus a derived finder over a creation window.
 */
package co.com.bancolombia.postgres.receivable;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface ReceivableDataRepository extends ReactiveCrudRepository<ReceivableData, Long> {

    /**
     * Sums value minus the paid part over rows created before midnight after the cutoff date, so
     * rows from any time on the cutoff date count; with no rows the sum is 0.
     */
    @Query("SELECT COALESCE(SUM(value - COALESCE(paid_value, 0)), 0) FROM schsaf.tbl_receivable "
            + "WHERE document_number = :documentNumber AND created_at < CAST(:cutoffDate AS date) + 1")
    Mono<BigDecimal> getBalanceByDocumentNumberAndDate(String documentNumber, LocalDate cutoffDate);

    /**
     * An empty array turns off its filter because its cardinality is 0, and a null updatedAt turns
     * off the date filter. Rows are ordered by creation time, with id breaking ties.
     */
    @Query("SELECT * FROM schsaf.tbl_receivable "
            + "WHERE (cardinality(CAST(:states AS varchar[])) = 0 OR state = ANY(CAST(:states AS varchar[]))) "
            + "AND (CAST(:updatedAt AS date) IS NULL OR CAST(updated_at AS date) = CAST(:updatedAt AS date)) "
            + "AND (cardinality(CAST(:documents AS varchar[])) = 0 OR document_number = ANY(CAST(:documents AS varchar[]))) "
            + "ORDER BY created_at, id")
    Flux<ReceivableData> findAllByStateAndDocument(String[] states, LocalDate updatedAt, String[] documents);

    Flux<ReceivableData> findByCreatedAtGreaterThanEqualAndCreatedAtLessThanOrderById(LocalDateTime from, LocalDateTime to);
}
