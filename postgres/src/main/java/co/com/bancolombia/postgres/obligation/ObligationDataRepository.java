/*
 * Reactive Spring Data R2DBC repository over schsaf.tbl_obligations. Its native queries find
 * obligations by client, payer or application number, move them between states, and snapshot the
 * whole table into tbl_obligations_historical. They also create the invoice header, invoice and
 * link that attach an obligation to an application. The application number sits on
 * tbl_invoice_header, so those queries reach it through tbl_obligation_invoice and tbl_invoice.
 */
package co.com.bancolombia.postgres.obligation;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.springframework.data.r2dbc.repository.Modifying;
import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The String constants are constant expressions, so they can be concatenated into the Query
 * annotations.
 */
public interface ObligationDataRepository extends ReactiveCrudRepository<ObligationData, Long> {
    /**
     * Needs the obligation aliased o; an obligation linked to several invoices comes out once per
     * link.
     */
    String DISBURSEMENT_JOIN = " JOIN schsaf.tbl_obligation_invoice oi ON oi.obligation_id = o.id"
            + " JOIN schsaf.tbl_invoice i ON i.id = oi.invoice_id"
            + " JOIN schsaf.tbl_invoice_header ih ON ih.id = i.invoice_header_id";
    /**
     * Soonest total due date first, with net_due_date, created_at and id breaking ties so the
     * order is fully determined.
     */
    String DUE_FIRST = " ORDER BY o.total_due_date, o.net_due_date, o.created_at, o.id";
    /**
     * Used on both sides of insertHistorical, so each column is copied into the historical column
     * of the same name; the snapshot's id and obligation_id are outside this list.
     */
    String HISTORICAL_COLUMNS = "client_id, business_relationship_id, created_at, updated_at,"
            + " invoice_due_date, total_due_date, net_due_date, base, invoice_value, discount_rate, remunerative_rate,"
            + " fixed_remunerative_rate, prepayment_rate, provider_rate, discount_value, disbursement_value,"
            + " principal_balance, remunerative_balance, moratorium_balance, receivables_balance, accrued_amortized,"
            + " accrued_remunerative, accrued_moratorium, state, homologation_consecutive";

    @Query("SELECT o.* FROM schsaf.tbl_obligations o WHERE o.client_id = :clientId AND o.state = 'ACTIVE'" + DUE_FIRST)
    Flux<ObligationData> findActiveByClientId(Long clientId);

    /**
     * The payer is on tbl_business_relationships; the inner join drops obligations whose
     * relationship row is missing.
     */
    @Query("SELECT o.* FROM schsaf.tbl_obligations o JOIN schsaf.tbl_business_relationships br"
            + " ON br.id = o.business_relationship_id WHERE br.payer_id = :payerId AND o.state = 'ACTIVE'" + DUE_FIRST)
    Flux<ObligationData> findActiveByPayerId(Long payerId);

    @Query("SELECT o.* FROM schsaf.tbl_obligations o" + DISBURSEMENT_JOIN
            + " WHERE ih.application_number = :applicationNumber ORDER BY o.id")
    Flux<ObligationData> findAllByApplicationNumber(String applicationNumber);

    /**
     * Changes only the application's obligations whose current state is in fromStates, stamps
     * updated_at, and returns the changed rows ordered by id. An empty array matches nothing.
     */
    @Query("WITH updated AS (UPDATE schsaf.tbl_obligations o SET state = :state, updated_at = now()"
            + " FROM schsaf.tbl_obligation_invoice oi, schsaf.tbl_invoice i, schsaf.tbl_invoice_header ih"
            + " WHERE oi.obligation_id = o.id AND i.id = oi.invoice_id AND ih.id = i.invoice_header_id"
            + " AND ih.application_number = :applicationNumber AND o.state = ANY(:fromStates) RETURNING o.*) "
            + "SELECT * FROM updated ORDER BY id")
    Flux<ObligationData> updateStateByApplicationNumber(String applicationNumber, String[] fromStates, String state);

    /**
     * EXISTS always yields one boolean row, so the Mono emits true or false rather than completing
     * empty.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM schsaf.tbl_obligations o" + DISBURSEMENT_JOIN
            + " WHERE ih.application_number = :applicationNumber)")
    Mono<Boolean> existsByApplicationNumber(String applicationNumber);

    /**
     * DISTINCT lists each client once, however many active obligations it has with principal owing
     * and a total due date strictly before dueBefore.
     */
    @Query("SELECT DISTINCT client_id FROM schsaf.tbl_obligations WHERE state = 'ACTIVE'"
            + " AND principal_balance > 0 AND total_due_date < :dueBefore ORDER BY client_id")
    Flux<Long> findClientIdsInDefault(LocalDate dueBefore);

    // clientDocument empty: the obligations of every client
    @Query("SELECT o.* FROM schsaf.tbl_obligations o LEFT JOIN schsaf.tbl_client c ON c.id = o.client_id "
            + "WHERE o.state = 'ACTIVE' AND o.principal_balance > 0 "
            + "AND (CAST(:clientDocument AS varchar) = '' OR c.document_number = :clientDocument) ORDER BY o.id")
    Flux<ObligationData> findObligationsToCharge(String clientDocument);

    /**
     * Emits the number of snapshot rows removed for that date.
     */
    @Modifying
    @Query("DELETE FROM schsaf.tbl_obligations_historical WHERE historical_date = :historicalDate")
    Mono<Integer> deleteHistorical(LocalDate historicalDate);

    /**
     * Copies every obligation, whatever its state, stamped with historicalDate, and emits how many
     * rows were inserted.
     */
    @Modifying
    @Query("INSERT INTO schsaf.tbl_obligations_historical (obligation_id, historical_date, " + HISTORICAL_COLUMNS
            + ") SELECT id, :historicalDate, " + HISTORICAL_COLUMNS + " FROM schsaf.tbl_obligations")
    Mono<Long> insertHistorical(LocalDate historicalDate);

    /**
     * RETURNING id makes the Mono emit the generated key of the new header.
     */
    @Query("INSERT INTO schsaf.tbl_invoice_header (application_number, application_date, days_with_cost)"
            + " VALUES (:applicationNumber, :applicationDate, :daysWithCost) RETURNING id")
    Mono<Long> insertInvoiceHeader(String applicationNumber, LocalDate applicationDate, Integer daysWithCost);

    /**
     * headerId comes from insertInvoiceHeader; RETURNING id emits the new invoice's key, which
     * linkInvoice then needs.
     */
    @Query("INSERT INTO schsaf.tbl_invoice (invoice_header_id, number, number_svf, value)"
            + " VALUES (:headerId, :number, :numberSvf, :value) RETURNING id")
    Mono<Long> insertInvoice(Long headerId, String number, String numberSvf, BigDecimal value);

    // links the invoice to the obligation and copies it, with its header, into the obligation's row
    @Modifying
    @Query("WITH link AS (INSERT INTO schsaf.tbl_obligation_invoice (obligation_id, invoice_id)"
            + " VALUES (:obligationId, :invoiceId)) UPDATE schsaf.tbl_obligations o SET invoice_id = i.id,"
            + " number = i.number, number_svf = i.number_svf, days_with_cost = ih.days_with_cost,"
            + " application_date = ih.application_date FROM schsaf.tbl_invoice i"
            + " JOIN schsaf.tbl_invoice_header ih ON ih.id = i.invoice_header_id"
            + " WHERE i.id = :invoiceId AND o.id = :obligationId")
    Mono<Integer> linkInvoice(Long obligationId, Long invoiceId);
}
