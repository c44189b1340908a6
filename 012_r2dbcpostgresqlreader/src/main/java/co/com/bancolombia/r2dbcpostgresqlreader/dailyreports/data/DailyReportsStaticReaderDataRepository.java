/*
 * Reads the descriptive data for daily reports with native SQL that joins obligations to their
 * invoices, client, business relationship, product modality, product and invoice header. One query
 * returns that data for a single obligation. The other attaches the same block to every finance
 * charge that matches a type, a set of process types and a creation window. The column aliases are
 * the names the result rows are read into, so they must stay in step with the data classes.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.dailyreports.data;

import co.com.bancolombia.postgres.financecharge.dailyreports.DailyReportsStaticInfoData;
import co.com.bancolombia.postgres.financecharge.dailyreports.infocomplete.FinanceChargeDiaryReportData;
import co.com.bancolombia.postgres.obligation.ObligationData;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

/**
 * The entity type is ObligationData, but both queries return other row types, which are mapped
 * from the aliased columns.
 */
public interface DailyReportsStaticReaderDataRepository extends
        ReactiveCrudRepository<ObligationData, Long> {

    /**
     * Every join is inner, so an obligation that lacks an invoice, client, relationship, modality,
     * product or invoice header yields no rows. An obligation with two linked invoices yields two
     * rows.
     */
    @Query("select tc.document_number as client_document_number, " +
            " tc.full_name as client_name, " +
            "ti.number_svf as number_obligation, " +
            " ti.\"number\" as invoice_number," +
            " tp.\"name\" as product_name," +
            " tpm.modality as modality, " +
            " tih.application_date as transference_date," +
            " ob.created_at as disbursement_date," +
            " ob.net_due_date, " +
            " ob.total_due_date, " +
            " ob.discount_rate , " +
            " ti.value as invoice_value," +
            " ob.discount_value, " +
            " tp.currency," +
            " ob.base" +
            " FROM schsaf.tbl_obligations ob " +
            " JOIN schsaf.tbl_obligation_invoice toi ON toi.obligation_id = ob.id " +
            " JOIN schsaf.tbl_invoice ti ON ti.id = toi.invoice_id" +
            " JOIN schsaf.tbl_client tc ON ob.client_id = tc.id " +
            " JOIN schsaf.tbl_business_relationships tbr ON ob.business_relationship_id = tbr.id " +
            " JOIN schsaf.tbl_products_modalities tpm ON tbr.productmodality_id = tpm.id " +
            " JOIN schsaf.tbl_products tp ON tp.id = tpm.product_id" +
            " JOIN schsaf.tbl_invoice_header tih on ti.invoice_header_id = tih.id " +
            "  where ob.id =:obligationId")
    Flux<DailyReportsStaticInfoData> getStaticInfoForDailyReports(Long obligationId);

    /**
     * The subquery builds the static block for all obligations and exposes ob.id as obligation_id,
     * which joins it to the charges and also comes back in static_data.*. Each charge in the
     * window repeats once per invoice of its obligation, and a charge whose obligation lacks any
     * joined row drops out. Results are ordered by charge id descending. The filters are the same
     * as in countByProcessTypeAndDate, and BETWEEN is inclusive at both ends.
     */
    @Query(" SELECT  tfc.id, tfc.created_at, tfc.rate, tfc.finance_charge_value, tfc.finance_charge_type_id,\n" +
            " tfc.principal_balance, tfc.days_number, tfc.process_type, tfc.\"uuid\", static_data.*\n" +
            " FROM schsaf.tbl_finance_charges tfc\n" +
            " inner join (select ob.id obligation_id,\n" +
            " tc.document_number as client_document_number,\n" +
            " tc.full_name as client_name,\n" +
            " ti.number_svf as number_obligation,\n" +
            " ti.\"number\" as invoice_number,\n" +
            " tp.\"name\" as product_name,\n" +
            " tpm.modality as modality,\n" +
            " tih.application_date as transference_date,\n" +
            " ob.created_at as disbursement_date,\n" +
            " ob.net_due_date,\n" +
            " ob.total_due_date,\n" +
            " ob.discount_rate ,\n" +
            " ti.value as invoice_value,\n" +
            " ob.discount_value,\n" +
            " tp.currency,\n" +
            " ob.base\n" +
            " FROM schsaf.tbl_obligations ob\n" +
            " JOIN schsaf.tbl_obligation_invoice toi ON toi.obligation_id = ob.id\n" +
            " JOIN schsaf.tbl_invoice ti ON ti.id = toi.invoice_id JOIN schsaf.tbl_client tc ON ob.client_id = tc.id\n" +
            " JOIN schsaf.tbl_business_relationships tbr ON ob.business_relationship_id = tbr.id\n" +
            " JOIN schsaf.tbl_products_modalities tpm ON tbr.productmodality_id = tpm.id\n" +
            " JOIN schsaf.tbl_products tp ON tp.id = tpm.product_id\n" +
            " JOIN schsaf.tbl_invoice_header tih on ti.invoice_header_id = tih.id) static_data\n" +
            " on tfc.obligation_id = static_data.obligation_id\n" +
            " WHERE tfc.finance_charge_type_id = :typeId\n" +
            " AND tfc.process_type IN (:processTypes)\n" +
            " AND tfc.created_at BETWEEN :startDatetime AND :endDateTime\n" +
            " order by tfc.id desc\n")
    Flux<FinanceChargeDiaryReportData> getFinanceChargeDiaryReport(Integer typeId, List<String> processTypes, LocalDateTime startDatetime,
                                                                   LocalDateTime endDateTime);
}
