/*
 * Declares the read-side queries over the finance charges table, plus one over payment
 * applications, with Spring Data R2DBC binding the named parameters and running them through the
 * reader template. Single-result queries return a Mono that completes empty when nothing matches,
 * and range queries return a Flux.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.dailyreports;

import co.com.bancolombia.postgres.financecharge.FinanceChargeData;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface FinanceChargeDataReaderRepository extends
        ReactiveCrudRepository<FinanceChargeData, Long> {

    /**
     * Rows with null days_number are skipped, and the ordering uses id first, so days_number only
     * decides between rows that share an id. LIMIT 1 keeps the top row.
     */
    @Query("SELECT * FROM schsaf.tbl_finance_charges WHERE obligation_id = :obligationId " +
            "AND finance_charge_type_id = :typeId " +
            "AND days_number IS NOT null " +
            "ORDER BY id DESC, days_number DESC LIMIT 1")
    Mono<FinanceChargeData> getLastFinanceChargeByObligationAndType(Long obligationId, Integer typeId);

    /**
     * The SQL fixes the type id at 1 and the process type at AMORTIZATION_ACCELERATION, and the
     * newest row by created_at wins.
     */
    @Query("select * FROM schsaf.tbl_finance_charges " +
            "WHERE obligation_id = :obligationId and finance_charge_type_id=1 and process_type = 'AMORTIZATION_ACCELERATION'" +
            "order by created_at desc limit 1")
    Mono<FinanceChargeData> findLastFinanceChargeAcceleration(Long obligationId);

    /**
     * Only applied instructions with a positive principal count. The query picks the most recently
     * created application and returns its payment_date, which need not be the latest payment date.
     */
    @Query(
            "SELECT tpa.payment_date " +
            "FROM schsaf.tbl_payment_application tpa " +
            "INNER JOIN schsaf.tbl_payment_instruction tpi ON tpi.payment_application_id = tpa.id " +
                "WHERE tpi.obligation_id = :obligationId AND tpi.state = 'APPLIED' AND tpi.principal_value > 0 " +
                "ORDER BY tpa.created_at DESC LIMIT 1")
    Mono<LocalDate> getLastPaymentApplicationDate(Long obligationId);

    /**
     * BETWEEN includes both endpoints, and processTypes is expanded into the IN list.
     */
    @Query("SELECT * FROM schsaf.tbl_finance_charges WHERE " +
            "finance_charge_type_id = :typeId " +
            "AND process_type IN (:processTypes) "+
            "AND created_at BETWEEN :startDatetime AND :endDateTime")
    Flux<FinanceChargeData> findByTypeProcessTypeAndCreatedAt(Integer typeId, List<String> processTypes, LocalDateTime startDatetime, LocalDateTime endDateTime);

    @Query("SELECT * FROM schsaf.tbl_finance_charges WHERE created_at BETWEEN :startDatetime AND :endDateTime")
    Flux<FinanceChargeData> findByCreatedAt(LocalDateTime startDatetime, LocalDateTime endDateTime);

    Flux<FinanceChargeData> findByObligationId(Long id);

    /**
     * created_at must be strictly earlier than limitDate, so a charge created exactly at limitDate
     * does not count as previous.
     */
    @Query("SELECT * FROM schsaf.tbl_finance_charges WHERE finance_charge_type_id = :typeId " +
            "AND process_type IN (:processTypes) " +
            "AND created_at < :limitDate AND obligation_id = :obligationId "+
            "ORDER BY id DESC, days_number DESC LIMIT 1")
    Mono<FinanceChargeData> findPreviousByObligationIdTypeProcessTypeAndCreatedAt(Integer typeId, List<String> processTypes,
                                                                        LocalDateTime limitDate, Long obligationId);

    /**
     * Sums the charges of one type, obligation and uuid up to and including daysNumber. When no
     * row matches, SQL sum gives NULL rather than zero.
     */
    @Query("SELECT sum(finance_charge_value) " +
            "FROM schsaf.tbl_finance_charges tfc " +
            "WHERE finance_charge_type_id = :typeId " +
            "AND obligation_id = :obligationId AND uuid = :uuid " +
            "AND days_number <= :daysNumber")
    Mono<BigDecimal> getAccumulatedValueByTypeAndObligationId(Integer typeId, Long obligationId, String uuid, Integer daysNumber);

    /**
     * count(1) returns a single row even when nothing matches, with the value 0.
     */
    @Query("SELECT count(1)\n" +
                   "FROM schsaf.tbl_finance_charges\n" +
                   "WHERE finance_charge_type_id = :typeId\n" +
                   "AND process_type IN (:processTypes)\n" +
                   "AND created_at BETWEEN :startDatetime AND :endDateTime\n")
    Mono<Integer> countByProcessTypeAndDate(Integer typeId, List<String> processTypes, LocalDateTime startDatetime,
                                            LocalDateTime endDateTime);

}
