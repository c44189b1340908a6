package co.com.bancolombia.r2dbcpostgresqlreader.obligation;

import co.com.bancolombia.postgres.obligation.ObligationData;

import java.util.List;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Spring Data reactive repository for obligation rows, keyed by a Long id.
 */
public interface ObligationDataReaderRepository extends ReactiveCrudRepository<ObligationData, Long> {

    /**
     * Joins the product modality through the business relationship. It emits empty when no row
     * matches, and callers decide what empty means.
     */
    @Query("SELECT tpm.\"sequence\" FROM schsaf.tbl_products_modalities tpm "
            + "INNER JOIN schsaf.tbl_business_relationships tbr ON tpm.id = tbr.productmodality_id "
            + "WHERE tbr.id = :businessRelationshipId")
    Mono<Integer> getProductModalitySequenceByBusinessRelationshipId(final Long businessRelationshipId);

    /**
     * Selects every column of both tables, so columns of tbl_maintenance_relationships are also in
     * the row. The result is a Mono, so the join has to yield at most one row per maintenance id.
     */
    @Query("SELECT * FROM tbl_obligations t "
            + "INNER JOIN tbl_maintenance_relationships tmr ON tmr.id_relationship = t.id "
            + "WHERE tmr.id_maintenance = :maintenanceId")
    Mono<ObligationData> findByMaintenanceId(@Param("maintenanceId") final Long maintenanceId);

    /**
     * Selects an explicit column list, including invoice and invoice header fields, rather than
     * only obligation columns. Because of the inner joins, an obligation with no invoice or header
     * is never found. The result is a Mono, so each numberSvf has to match at most one row.
     */
    @Query("select  to2.id, to2.client_id, to2.business_relationship_id, to2.created_at, to2.invoice_due_date, " +
            "to2.total_due_date, to2.invoice_value,\n" +
            "    to2.net_due_date, to2.discount_rate, to2.remunerative_rate, to2.fixed_remunerative_rate, " +
            "to2.discount_value, to2.disbursement_value,\n" +
            "    to2.principal_balance,to2.accrued_amortized, to2.state, to2.accrued_remunerative, " +
            "to2.receivables_balance,\n" +
            "    to2.remunerative_balance, to2.moratorium_balance, to2.receivables_balance, to2.accrued_moratorium,\n" +
            "    toi.invoice_id, ti.\"number\", ti.number_svf, to2.updated_at, to2.homologation_consecutive, \n" +
            "    to2.prepayment_rate, to2.provider_rate, tih.days_with_cost, tih.application_date \n" +
            "from schsaf.tbl_obligations to2 \n" +
            "    inner join schsaf.tbl_obligation_invoice toi on to2.id = toi.obligation_id\n" +
            "    inner join schsaf.tbl_invoice ti on toi.invoice_id = ti.id \n" +
            "    inner join schsaf.tbl_invoice_header tih on ti.invoice_header_id = tih.id \n" +
            "    where ti.number_svf = :numberSvf")
    Mono<ObligationData> findByNumberSvf(final String numberSvf);

    /**
     * A derived query: rows are sorted by total due date, then net due date, then creation time,
     * all ascending. Callers receive them in that order.
     */
    @Query("SELECT * FROM schsaf.tbl_obligations WHERE id IN (:ids) ORDER BY total_due_date, net_due_date, created_at")
    Flux<ObligationData> findByIdInOrderByTotalDueDateAscNetDueDateAscCreatedAtAsc(final List<Long> ids);

    // The derived SELECTs would name the invoice columns that ObligationData only reads from joins.
    @Override
    @Query("SELECT * FROM schsaf.tbl_obligations WHERE id = :id")
    Mono<ObligationData> findById(Long id);

}
