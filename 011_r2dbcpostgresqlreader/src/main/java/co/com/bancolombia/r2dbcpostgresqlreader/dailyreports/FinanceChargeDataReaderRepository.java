/*
 * Native and derived reactive reads over schsaf.tbl_finance_charges and the payment tables, for
 * FinanceChargeData rows keyed by Long. Single-row lookups return a Mono that completes empty when
 * nothing matches, and window and per-obligation lookups stream a Flux. Accumulated values sum the
 * charges of one type that share a uuid up to a given days_number, so a uuid ties together a run
 * of daily charges.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.dailyreports;

import co.com.bancolombia.postgres.financecharge.FinanceChargeData;
import co.com.bancolombia.postgres.financecharge.completedata.FinanceChargeCompleteData;
import co.com.bancolombia.postgres.financecharge.conciliations.ControlFinanceChargeData;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface FinanceChargeDataReaderRepository
        extends ReactiveCrudRepository<FinanceChargeData, Long> {

    /**
     * Skips rows with no days_number and returns the one with the highest id; days_number only
     * matters when two rows share an id.
     */
    @Query("SELECT * FROM schsaf.tbl_finance_charges WHERE obligation_id = :obligationId AND finance_charge_type_id = :typeId AND days_number IS NOT null ORDER BY id DESC, days_number DESC LIMIT 1")
    Mono<FinanceChargeData> getLastFinanceChargeByObligationAndType(Long obligationId, Integer typeId);

    /**
     * Type 1 is fixed here; it returns the newest AMORTIZATION_ACCELERATION row by created_at, or
     * nothing.
     */
    @Query("select * FROM schsaf.tbl_finance_charges WHERE obligation_id = :obligationId and finance_charge_type_id=1 and process_type = 'AMORTIZATION_ACCELERATION'"
            + "order by created_at desc limit 1")
    Mono<FinanceChargeData> findLastFinanceChargeAcceleration(Long obligationId);

    /**
     * Counts only APPLIED instructions that moved principal. The date comes from the payment
     * application created last, which need not have the latest payment_date.
     */
    @Query("SELECT tpa.payment_date FROM schsaf.tbl_payment_application tpa INNER JOIN schsaf.tbl_payment_instruction tpi "
            + "ON tpi.payment_application_id = tpa.id WHERE tpi.obligation_id = :obligationId AND tpi.state = 'APPLIED' AND tpi.principal_value > 0 "
            + "ORDER BY tpa.created_at DESC LIMIT 1")
    Mono<LocalDate> getLastPaymentApplicationDate(Long obligationId);

    /**
     * BETWEEN includes both ends, so a row created exactly at endDateTime is returned; the SQL
     * fixes no row order.
     */
    @Query("SELECT * FROM schsaf.tbl_finance_charges WHERE finance_charge_type_id = :typeId AND process_type IN (:processTypes) AND created_at BETWEEN :startDatetime AND :endDateTime")
    Flux<FinanceChargeData> findByTypeProcessTypeAndCreatedAt(
            Integer typeId, List<String> processTypes, LocalDateTime startDatetime, LocalDateTime endDateTime);

    /**
     * Reads DIARY rows of every charge type. The inner join adds document_number and
     * obligation_number and drops charges whose obligation is missing from view_obligations.
     */
    @Query(
            "SELECT tfc.* , vob.document_number, vob.obligation_number " +
            "            FROM schsaf.tbl_finance_charges tfc" +
            "            inner join schsaf.view_obligations vob on tfc.obligation_id = vob.id " +
            "             WHERE tfc.created_at BETWEEN :startDatetime AND :endDateTime and process_type='DIARY'"
    )
    Flux<ControlFinanceChargeData> findByCreatedAt(LocalDateTime startDatetime, LocalDateTime endDateTime);

    /**
     * Spring Data builds this query from the method name; it has no type or process filter.
     */
    Flux<FinanceChargeData> findByObligationId(Long obligationId);

    /**
     * Takes the obligation's DIARY charges of the type whose created_at falls on processDate as a
     * calendar day. It adds accumulated, the sum of same-uuid rows of that type, of any process
     * type, with days_number up to the charge's own. For example, days 1, 2 and 3 worth 10, 12 and
     * 15 give 37 on a day-3 charge.
     */
    @Query("with previous_finance_charge as (\n" +
            "select tfc.*\n" +
            "FROM schsaf.tbl_finance_charges tfc\n" +
            "WHERE tfc.finance_charge_type_id = :typeId\n" +
            "AND tfc.process_type IN ('DIARY')\n" +
            "AND to_date(tfc.created_at::text, 'YYYY-MM-DD'::text) = :processDate),\n" +
            "accumulated_total_value as (\n" +
            "SELECT tfc.obligation_id, sum(tfc.finance_charge_value) as accumulated\n" +
            "from previous_finance_charge pfc\n" +
            "inner join schsaf.tbl_finance_charges tfc on tfc.uuid = pfc.uuid\n" +
            "WHERE tfc.finance_charge_type_id = :typeId\n" +
            "AND tfc.days_number <= pfc.days_number\n" +
            "group by tfc.obligation_id)\n" +
            "select pfc.*, atv.accumulated\n" +
            "from previous_finance_charge pfc\n" +
            "inner join accumulated_total_value atv on atv.obligation_id = pfc.obligation_id\n" +
            "where pfc.obligation_id = :obligationId\n")
    Mono<FinanceChargeCompleteData> findPreviousByObligationIdTypeProcessTypeAndCreatedAt(
            @Param("typeId") Integer typeId,
            @Param("processDate") LocalDate processDate,
            @Param("obligationId") Long obligationId);

    /**
     * Sums one explicit uuid up to daysNumber with no date or process filter. SQL sum is null when
     * no row matches, and the adapter supplies zero when the Mono is empty.
     */
    @Query("SELECT sum(finance_charge_value) FROM schsaf.tbl_finance_charges tfc WHERE finance_charge_type_id = :typeId AND obligation_id = :obligationId AND uuid = :uuid AND days_number <= :daysNumber")
    Mono<BigDecimal> getAccumulatedValueByTypeAndObligationId(
            Integer typeId, Long obligationId, String uuid, Integer daysNumber);


    /**
     * Same inclusive window and filters as findByTypeProcessTypeAndCreatedAt, so both agree on
     * which rows are counted.
     */
    @Query("SELECT count(1)\n" +
            "FROM schsaf.tbl_finance_charges\n" +
            "WHERE finance_charge_type_id = :typeId\n" +
            "AND process_type IN (:processTypes)\n" +
            "AND created_at BETWEEN :startDatetime AND :endDateTime\n")
    Mono<Integer> countByProcessTypeAndDate(Integer typeId, List<String> processTypes, LocalDateTime startDatetime, LocalDateTime endDateTime);
}
