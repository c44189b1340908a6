package co.com.bancolombia.model.obligation.gateways;

import co.com.bancolombia.model.invoiceheader.InvoiceHeader;
import co.com.bancolombia.model.obligation.Invoice;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;

import java.time.LocalDate;
import java.util.List;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * findClientIdsInDefault compares strictly before its date, so passing day D leaves out
 * obligations due on D. createHistorical replaces, so running it twice for one date still leaves
 * one snapshot. updateStateByApplicationNumber emits only the obligations it changed, so its Flux
 * can be shorter than findAllByApplicationNumber.
 */
public interface ObligationRepository {
    Mono<Obligation> save(Obligation obligation);

    /**
     * The client's ACTIVE obligations, oldest due first (total due date, net due date, creation).
     */
    Flux<Obligation> findActiveByClientId(Long clientId);

    /** The ACTIVE obligations whose business relationship names the client as payer, oldest due first as above. */
    Flux<Obligation> findActiveByPayerId(Long payerId);

    /** The obligations of the invoices of a disbursement application (tbl_invoice_header.application_number). */
    Flux<Obligation> findAllByApplicationNumber(String applicationNumber);

    /**
     * saveWithInvoice needs the header's id, so the header is stored before its invoices.
     */
    Mono<InvoiceHeader> saveInvoiceHeader(InvoiceHeader invoiceHeader);

    // Stores the invoice under its header, the obligation and the link between both.
    Mono<Obligation> saveWithInvoice(Obligation obligation, Invoice invoice, Long invoiceHeaderId);

    // Sets the state of the disbursement's obligations that are in one of fromStates; emits them.
    Flux<Obligation> updateStateByApplicationNumber(String applicationNumber, List<ObligationStatus> fromStates,
                                                    ObligationStatus state);

    Mono<Boolean> existsByApplicationNumber(String applicationNumber);

    // Replaces the snapshot of historicalDate with the current obligations; emits the rows stored.
    Mono<Long> createHistorical(LocalDate historicalDate);

    // Clients with an active obligation with balance whose total due date is before dueBefore.
    Flux<Long> findClientIdsInDefault(LocalDate dueBefore);

    // ACTIVE obligations with principal balance, of the client with that document (all when empty).
    Flux<Obligation> findObligationsToCharge(String clientDocument);
}
