/*
 * Implements ViewObligationReportRepository with SQL built by hand and run through
 * R2dbcEntityTemplate. Each finder starts from a base text, mostly INFO or AS_OF, and adds named
 * conditions with their values through ViewQuery. It then either pages the rows and converts them
 * in read, or counts them. Paired find and count methods build their conditions in one shared
 * helper, filterQuery or instructionQuery, so a page and its total come from the same conditions.
 */
package co.com.bancolombia.postgres.obligation.view;

import co.com.bancolombia.model.client.Client;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ViewObligationReport;
import co.com.bancolombia.model.obligation.filter.ObligationFilter;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;
import co.com.bancolombia.model.obligation.obligationsforinstructionapp.ObligationsForInstructionApplicationRequest;
import co.com.bancolombia.model.obligation.viewoblitaioninfo.FilterViewObligationInfo;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Sort;
import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.data.relational.core.query.Criteria;
import org.springframework.data.relational.core.query.Query;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Reads view_obligation_info (obligations with invoice, modality and the documents of holder, payer
 * and provider) and view_obligation_report (the same as of a date).
 */
@Repository
@RequiredArgsConstructor
public class ViewObligationReportRepositoryAdapter implements ViewObligationReportRepository {

    /**
     * findClientsByRole picks here the view column holding the client id of the party in a role.
     * Map.of fails when the class is initialized if HOLDER, PAYER and PROVIDER are not distinct.
     */
    private static final Map<String, String> PARTY_ID = Map.of(
            HOLDER, "client_id", PAYER, "payer_id", PROVIDER, "provider_id");
    /**
     * Maps a role to the view column holding that party's document number, read by
     * findByPartyDocuments.
     */
    private static final Map<String, String> PARTY_DOCUMENT = Map.of(
            HOLDER, "document_number", PAYER, "payer_document", PROVIDER, "provider_document");
    /**
     * The always-true WHERE 1 = 1 gives every later condition a WHERE clause to follow.
     */
    private static final String INFO = "SELECT * FROM schsaf.view_obligation_info WHERE 1 = 1";
    /**
     * id after net_due_date breaks ties, so rows with equal dates keep one order from page to
     * page.
     */
    private static final String ORDER = "net_due_date, id";
    /**
     * Same order but by total due date first, used by findByIds and the instruction-application
     * finders.
     */
    private static final String BY_DUE_DATES = "total_due_date, " + ORDER;
    // per obligation the latest snapshot on or before the date; the current row when the date is today or later or no snapshot exists
    private static final String AS_OF = "SELECT * FROM (SELECT DISTINCT ON (r.id) r.*, "
            + "GREATEST(CAST(:date AS date) - r.net_due_date, 0) AS days_past_due, "
            + "COALESCE(r.principal_balance, 0) + COALESCE(r.remunerative_balance, 0) "
            + "+ COALESCE(r.moratorium_balance, 0) AS total_balance "
            + "FROM schsaf.view_obligation_report r "
            + "WHERE r.created_at <= :date AND (r.snapshot_date IS NULL OR r.snapshot_date <= :date) "
            + "ORDER BY r.id, CASE WHEN r.snapshot_date IS NOT NULL THEN 1 WHEN :date >= CURRENT_DATE THEN 0 ELSE 2 END, "
            + "r.snapshot_date DESC) v WHERE 1 = 1";

    // the columns of tbl_client under the names of Client's fields
    private static final String CLIENT = "SELECT c.id, c.document_type, c.document_number, c.full_name, "
            + "c.short_name_client, c.mdm_key, c.type_customer, c.vinculation_date, "
            + "to_char(c.date_last_update, 'YYYY-MM-DD\"T\"HH24:MI:SS') AS date_last_update, c.customer_status, "
            + "c.authorize_sharing_information, c.special_dial, c.self_retainer_other_income, c.withholding_agent, "
            + "c.regime_iva, c.role, c.status, c.is_blocked_payment, c.registration_date, "
            + "c.city AS city_code FROM schsaf.tbl_client c ";

    /**
     * Runs every query here; read also borrows its converter to build result objects.
     */
    private final R2dbcEntityTemplate template;

    @Override
    public Flux<Client> findClientsByRole(String role, String filter, Integer size, Long offset) {
        // Returns only clients whose id appears in the view under the role's column.
        // document_number is matched with case-sensitive LIKE and full_name with ILIKE, against
        // the same filter value, and results are ordered by full name, then id. The CLIENT text
        // renames tbl_client columns to Client's field names and formats date_last_update as text,
        // because read fills Client by column name.
        return read(new ViewQuery(CLIENT + "WHERE c.id IN (SELECT " + PARTY_ID.get(role) + " FROM schsaf.view_obligation_info)")
                        .and("(c.document_number LIKE :filter OR c.full_name ILIKE :filter)", "filter", filter)
                        .page("c.full_name, c.id", size, offset), Client.class);
    }

    @Override
    public Flux<String> findNumbers(String column, ObligationFilter filter, Long offset) {
        // column is pasted into the SQL text, not bound, so it has to be a column of
        // view_obligation_info. Whatever column it is, the result is named number and read by that
        // name as a String, and rows where it is null are excluded by the base text.
        return new ViewQuery("SELECT DISTINCT " + column + " AS number FROM schsaf.view_obligation_info WHERE "
                + column + " IS NOT NULL")
                .and("provider_document = :documentProvider", "documentProvider", filter.getDocumentProvider())
                .and("payer_document = :documentPayer", "documentPayer", filter.getDocumentPayer())
                .and(column + " LIKE :filter", "filter", filter.getFilter())
                .page("number", filter.getSize(), offset)
                .spec(template).map(row -> row.get("number", String.class)).all();
    }

    @Override
    public Flux<Obligation> findByObligationNumbers(List<String> obligationNumbers) {
        // Matches obligations by number_svf rather than by invoice number.
        return read(new ViewQuery(INFO).and("number_svf IN (:numbers)", "numbers", obligationNumbers)
                .page(ORDER, null, null), Obligation.class);
    }

    @Override
    public Flux<Obligation> findByIds(List<Long> ids) {
        // Ordered by total due date, then net due date and id.
        return read(new ViewQuery(INFO).and("id IN (:ids)", "ids", ids).page(BY_DUE_DATES, null, null), Obligation.class);
    }

    @Override
    public Flux<Obligation> findByFilter(FilterViewObligationInfo filter, Long offset) {
        // Built from filterQuery, the same conditions countByFilter counts.
        return read(filterQuery(filter).page(ORDER, filter.getSize(), offset), Obligation.class);
    }

    @Override
    public Mono<Long> countByFilter(FilterViewObligationInfo filter) {
        return filterQuery(filter).count(template);
    }

    private ViewQuery filterQuery(FilterViewObligationInfo filter) {
        // List fields go to IN conditions and single ones to equality. The last two select
        // obligations through tbl_maintenance_relationships, by maintenance id or by maintenance
        // type.
        return new ViewQuery(INFO)
                .and("net_due_date = :netDueDate", "netDueDate", filter.getNetDueDate())
                .and("total_due_date = :totalDueDate", "totalDueDate", filter.getTotalDueDate())
                .and("product_id = :idProduct", "idProduct", filter.getIdProduct())
                .and("invoice_number IN (:invoiceNumber)", "invoiceNumber", filter.getInvoiceNumber())
                .and("number_svf IN (:obligationNumber)", "obligationNumber", filter.getObligationNumber())
                .and("payer_document IN (:documentPayer)", "documentPayer", filter.getDocumentPayer())
                .and("document_number IN (:documentClient)", "documentClient", filter.getDocumentClient())
                .and("provider_document IN (:documentProvider)", "documentProvider", filter.getDocumentProvider())
                .and("id IN (SELECT id_relationship FROM schsaf.tbl_maintenance_relationships "
                        + "WHERE id_maintenance IN (:idMaintenance))", "idMaintenance", filter.getIdMaintenance())
                .and("id IN (SELECT id_relationship FROM schsaf.tbl_maintenance_relationships "
                        + "WHERE maintenance_type = :maintenanceType)", "maintenanceType", filter.getMaintenanceType());
    }

    @Override
    public Flux<Obligation> findByPartyDocuments(List<String> parties, List<String> documents) {
        // Builds one IN per party, joined with OR and wrapped in parentheses so it stays a single
        // term among the other conditions; all share :documents. For example, parties PAYER and
        // PROVIDER give (payer_document IN (:documents) OR provider_document IN (:documents)).
        String condition = parties.stream().map(party -> PARTY_DOCUMENT.get(party) + " IN (:documents)")
                .collect(Collectors.joining(" OR ", "(", ")"));
        return read(new ViewQuery(INFO).and(condition, "documents", documents).page(ORDER, null, null), Obligation.class);
    }

    @Override
    public Flux<Obligation> findByParams(String documentNumber, Integer productModalitySequence,
                                         LocalDate netDueDate, LocalDate totalDueDate) {
        return read(new ViewQuery(INFO)
                .and("document_number = :documentNumber", "documentNumber", documentNumber)
                .and("product_modality_sequence = :sequence", "sequence", productModalitySequence)
                .and("net_due_date = :netDueDate", "netDueDate", netDueDate)
                .and("total_due_date = :totalDueDate", "totalDueDate", totalDueDate)
                .page(ORDER, null, null), Obligation.class);
    }

    @Override
    public Flux<Obligation> findByClient(String document, String shortName, Integer size, Long offset) {
        return read(new ViewQuery(INFO)
                .and("document_number = :document", "document", document)
                .and("short_name_client = :shortName", "shortName", shortName)
                .page(ORDER, size, offset), Obligation.class);
    }

    @Override
    public Flux<Obligation> findReport(LocalDate date, String documentNumber, Integer size, Long offset) {
        // AS_OF keeps one row per obligation, leaving out obligations created after date. Its CASE
        // puts the current row first when date is today or later, then the newest snapshot on or
        // before date, then the current row. With snapshots taken five and two days ago and date
        // three days ago, the two-day one is filtered out and the five-day one kept. days_past_due
        // is date minus net_due_date floored at 0: ten days after due gives 10, and before due
        // gives 0. total_balance adds the three balances, treating nulls as 0.
        return read(new ViewQuery(AS_OF).bind("date", date)
                .and("document_number = :documentNumber", "documentNumber", documentNumber)
                .page(ORDER, size, offset), Obligation.class);
    }

    @Override
    public Mono<Long> countByDocument(String documentNumber) {
        // Counts view_obligation_info rows for the document, with no other condition.
        return new ViewQuery(INFO).and("document_number = :documentNumber", "documentNumber", documentNumber)
                .count(template);
    }

    @Override
    public Flux<Obligation> findForInstructionApplication(ObligationsForInstructionApplicationRequest request,
                                                          Long offset) {
        // instructionQuery is shared with countForInstructionApplication, so the count covers the
        // same rows.
        return read(instructionQuery(request).page(BY_DUE_DATES, request.getSize(), offset),
                Obligation.class);
    }

    @Override
    public Mono<Long> countForInstructionApplication(ObligationsForInstructionApplicationRequest request) {
        return instructionQuery(request).count(template);
    }

    private ViewQuery instructionQuery(ObligationsForInstructionApplicationRequest request) {
        // Reads as of the payment date through AS_OF. Both due-date windows are half-open, with
        // the start inclusive and the end exclusive, and obligationNumber is matched against
        // number_svf.
        return new ViewQuery(AS_OF).bind("date", request.getPaymentDate())
                .and("product_id = :idProduct", "idProduct", request.getIdProduct())
                .and("modality = :modality", "modality", request.getModality())
                .and("document_number = :client", "client", request.getClient())
                .and("provider_document = :provider", "provider", request.getProvider())
                .and("net_due_date >= :initialExpiredDate", "initialExpiredDate", request.getInitialExpiredDate())
                .and("net_due_date < :toExpiredDate", "toExpiredDate", request.getToExpiredDate())
                .and("total_due_date >= :initialTotal", "initialTotal", request.getInitialExpiredDateTotal())
                .and("total_due_date < :toTotal", "toTotal", request.getToExpiredDateTotal())
                .and("state = :statusPayment", "statusPayment", request.getStatusPayment())
                .and("number_svf = :obligationNumber", "obligationNumber", request.getObligationNumber())
                .and("modality_holder = :type", "type", request.getType())
                .and("refund_by_prepayment = :vpd", "vpd", request.getVpdString());
    }

    private <T> Flux<T> read(ViewQuery query, Class<T> type) {
        // The row-and-metadata form of map hands both to the template's converter, which builds
        // type from the columns by name, so each base query must name its columns after the target
        // class's properties.
        return query.spec(template).map((row, metadata) -> template.getConverter().read(type, row, metadata)).all();
    }

    @Override
    public Flux<ViewObligationReport> findByState(String state) {
        // Unlike the other methods, reads view_obligations with the template's typed select, by
        // exact state and sorted by id.
        return template.select(ViewObligationReport.class).from("view_obligations")
                .matching(Query.query(Criteria.where("state").is(state)).sort(Sort.by("id")))
                .all();
    }
}
