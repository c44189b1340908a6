/*
 * Runs the two native reads behind the daily finance charge reports. The first gathers static
 * obligation details from the client, invoice, product and modality tables. The second returns a
 * day's DIARY charge rows enriched with that same static data plus current and previous
 * accumulated totals. Both queries chain inner joins from tbl_obligations through
 * tbl_obligation_invoice, tbl_invoice, tbl_client, tbl_business_relationships,
 * tbl_products_modalities, tbl_products and tbl_invoice_header, so an obligation missing any link
 * produces no row in either result. The interface does no mapping itself.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.dailyreports.data;

import co.com.bancolombia.postgres.financecharge.dailyreports.DailyReportsStaticInfoData;
import co.com.bancolombia.postgres.financecharge.dailyreports.infocomplete.FinanceChargeDiaryReportData;
import co.com.bancolombia.postgres.obligation.ObligationData;

import java.time.LocalDate;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

/**
 * ObligationData and Long only type the inherited CRUD methods; the two custom queries project
 * into DailyReportsStaticInfoData and FinanceChargeDiaryReportData rows instead. In the diary
 * report, the charge date is matched by the calendar day of created_at's text form. Accumulated
 * totals sum same-uuid charges of the type regardless of process type, whereas the previous-day
 * row itself must be DIARY. That previous row is matched by obligation and days_number alone, not
 * by uuid.
 */
public interface DailyReportsStaticReaderDataRepository extends ReactiveCrudRepository<ObligationData, Long> {

    /**
     * Has no DISTINCT, so it yields one row per linked invoice, each with that invoice's number,
     * value and header application date beside repeated obligation, client and product fields; an
     * obligation with two invoices gives two rows. Aliases such as client_document_number and
     * transference_date name the result columns, and the bare ob columns keep their own names. The
     * obligation is bound by the named :obligationId marker, unlike the positional markers of the
     * diary report query.
     */
    @Query("select tc.document_number as client_document_number, " +
            " tc.full_name as client_name, ti.number_svf as number_obligation, " +
            " ti.\"number\" as invoice_number, tp.\"name\" as product_name, tpm.modality as modality, " +
            " tih.application_date as transference_date, ob.created_at as disbursement_date, ob.net_due_date, " +
            " ob.total_due_date, " +
            " ob.discount_rate , " +
            " ti.value as invoice_value, ob.discount_value, " +
            " tp.currency, ob.base FROM schsaf.tbl_obligations ob " +
            " JOIN schsaf.tbl_obligation_invoice toi ON toi.obligation_id = ob.id " +
            " JOIN schsaf.tbl_invoice ti ON ti.id = toi.invoice_id JOIN schsaf.tbl_client tc ON ob.client_id = tc.id " +
            " JOIN schsaf.tbl_business_relationships tbr ON ob.business_relationship_id = tbr.id " +
            " JOIN schsaf.tbl_products_modalities tpm ON tbr.productmodality_id = tpm.id " +
            " JOIN schsaf.tbl_products tp ON tp.id = tpm.product_id JOIN schsaf.tbl_invoice_header tih on ti.invoice_header_id = tih.id " +
            "  where ob.id =:obligationId")
    Flux<DailyReportsStaticInfoData> getStaticInfoForDailyReports(Long obligationId);

    /**
     * Positional $1 and $2 bind typeId and processDate in declaration order, so reordering the
     * method parameters changes the query. The current day's row is paired with the row whose
     * days_number is one lower; that previous row is left-joined, so its fields stay null on the
     * first day. Accumulated totals sum same-uuid charges up to each row's days_number, e.g. days
     * 1..4 summing to 40 with 9 on day 4 gives accumulated 40 and previous_accumulated 31. An
     * obligation with several invoices takes the static data of its first linked one, so each
     * charge is one row.
     */
    @Query("   with finance_charge_info as (\n" +
            "   SELECT tfc.id, tfc.created_at, tfc.rate, tfc.finance_charge_value, tfc.finance_charge_type_id,\n" +
            "   tfc.principal_balance, tfc.days_number, tfc.process_type, tfc.\"uuid\", static_data.*\n" +
            "   FROM schsaf.tbl_finance_charges tfc\n" +
            "   inner join (\n" +
            "       select distinct on (ob.id) ob.id obligation_id,\n" +
            "       tc.document_number as client_document_number,\n" +
            "       tc.full_name as client_name,\n" +
            "       ti.number_svf as number_obligation,\n" +
            "       ti.\"number\" as invoice_number,\n" +
            "       tp.\"name\" as product_name,\n" +
            "       tpm.modality as modality,\n" +
            "       tih.application_date as transference_date,\n" +
            "       ob.created_at as disbursement_date,\n" +
            "       ob.net_due_date,\n" +
            "       ob.total_due_date,\n" +
            "       ob.discount_rate ,\n" +
            "       ti.value as invoice_value,\n" +
            "       ob.discount_value,\n" +
            "       tp.currency,\n" +
            "       ob.base\n" +
            "       FROM schsaf.tbl_obligations ob\n" +
            "       JOIN schsaf.tbl_obligation_invoice toi ON toi.obligation_id = ob.id\n" +
            "       JOIN schsaf.tbl_invoice ti ON ti.id = toi.invoice_id \n" +
            "       JOIN schsaf.tbl_client tc ON ob.client_id = tc.id\n" +
            "       JOIN schsaf.tbl_business_relationships tbr ON ob.business_relationship_id = tbr.id\n" +
            "       JOIN schsaf.tbl_products_modalities tpm ON tbr.productmodality_id = tpm.id\n" +
            "       JOIN schsaf.tbl_products tp ON tp.id = tpm.product_id\n" +
            "       JOIN schsaf.tbl_invoice_header tih on ti.invoice_header_id = tih.id\n" +
            "       order by ob.id, toi.id\n" +
            "   ) static_data on tfc.obligation_id = static_data.obligation_id\n" +
            "   WHERE tfc.finance_charge_type_id = $1\n" +
            "   AND tfc.process_type IN ('DIARY')\n" +
            "   AND to_date(tfc.created_at::text, 'YYYY-MM-DD'::text) = $2\n" +
            "   order by tfc.id desc\n" +
            "  ),\n" +
            "  accumulated_total_value as (\n" +
            "   SELECT tfc.obligation_id, sum(tfc.finance_charge_value) as accumulated\n" +
            "   from finance_charge_info fci\n" +
            "   inner join schsaf.tbl_finance_charges tfc on tfc.uuid = fci.uuid\n" +
            "   WHERE tfc.finance_charge_type_id = $1\n" +
            "   AND tfc.days_number <= fci.days_number\n" +
            "   group by tfc.obligation_id\n" +
            "  ),\n" +
            "  previous_finance_charge as (\n" +
            "   select tfc.*\n" +
            "   FROM schsaf.tbl_finance_charges tfc\n" +
            "   inner join finance_charge_info fci on tfc.obligation_id = fci.obligation_id\n" +
            "   WHERE tfc.finance_charge_type_id = $1\n" +
            "   AND tfc.process_type IN ('DIARY')\n" +
            "   AND tfc.days_number = (fci.days_number-1)\n" +
            "  ),\n" +
            "  accumulated_previous_total_value as (\n" +
            "   SELECT tfc.obligation_id, sum(tfc.finance_charge_value) as accumulated\n" +
            "   from previous_finance_charge pfc\n" +
            "   inner join schsaf.tbl_finance_charges tfc on tfc.uuid = pfc.uuid\n" +
            "   WHERE tfc.finance_charge_type_id = $1\n" +
            "   AND tfc.days_number <= pfc.days_number\n" +
            "   group by tfc.obligation_id\n" +
            "  )\n" +
            "  select fci.*, atv.accumulated, previous.rate previous_rate,\n" +
            "  previous.finance_charge_value previous_finance_charge_value,\n" +
            "  previous.principal_balance previous_principal_balance, previous.accumulated previous_accumulated\n" +
            "  from finance_charge_info fci\n" +
            "  inner join accumulated_total_value atv on atv.obligation_id = fci.obligation_id\n" +
            "  left join (\n" +
            "      select pfc.*, aptv.accumulated\n" +
            "      from previous_finance_charge pfc\n" +
            "      inner join accumulated_previous_total_value aptv on aptv.obligation_id = pfc.obligation_id\n" +
            "  ) as previous\n" +
            "  on previous.obligation_id = fci.obligation_id\n")
    Flux<FinanceChargeDiaryReportData> getFinanceChargeDiaryReport(
            @Param("typeId") Integer typeId,
            @Param("processDate") LocalDate processDate);
}
