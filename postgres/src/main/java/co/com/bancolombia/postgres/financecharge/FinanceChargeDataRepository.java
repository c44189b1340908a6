/*
 * Native queries over tbl_finance_charges for one obligation: window reads and deletes by process
 * type, and two newest-row lookups. Windows are half-open, start inclusive and end exclusive.
 */
package co.com.bancolombia.postgres.financecharge;

import java.time.LocalDateTime;

import org.springframework.data.r2dbc.repository.Modifying;
import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface FinanceChargeDataRepository extends ReactiveCrudRepository<FinanceChargeData, Long> {

    @Query("SELECT * FROM schsaf.tbl_finance_charges WHERE obligation_id = :obligationId AND process_type = :processType "
            + "AND created_at >= :start AND created_at < :end ORDER BY id")
    Flux<FinanceChargeData> findInWindow(Long obligationId, String processType, LocalDateTime start, LocalDateTime end);

    @Modifying
    @Query("DELETE FROM schsaf.tbl_finance_charges WHERE obligation_id = :obligationId AND process_type = :processType "
            + "AND created_at >= :start AND created_at < :end")
    Mono<Integer> deleteInWindow(Long obligationId, String processType, LocalDateTime start, LocalDateTime end);

    /**
     * Newest row of the charge type strictly before the given moment, skipping rows with null
     * days_number; a tie on created_at goes to the higher id.
     */
    @Query("SELECT * FROM schsaf.tbl_finance_charges WHERE obligation_id = :obligationId AND finance_charge_type_id = :typeId "
            + "AND days_number IS NOT NULL AND created_at < :before ORDER BY created_at DESC, id DESC LIMIT 1")
    Mono<FinanceChargeData> findLastBefore(Long obligationId, Integer typeId, LocalDateTime before);

    /**
     * Emits only the newest created_at of the process type, or completes empty when there is none.
     */
    @Query("SELECT created_at FROM schsaf.tbl_finance_charges WHERE obligation_id = :obligationId AND process_type = :processType "
            + "ORDER BY created_at DESC LIMIT 1")
    Mono<LocalDateTime> findLastCreatedAt(Long obligationId, String processType);
}
