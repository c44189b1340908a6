package co.com.bancolombia.model.obligation.gateways;

import co.com.bancolombia.model.obligation.Obligation;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface ObligationRepository {
    Mono<Obligation> save(Obligation obligation);

    /**
     * The client's ACTIVE obligations, oldest due first (total due date, net due date, creation).
     */
    Flux<Obligation> findActiveByClientId(Long clientId);

    /** The obligations of the invoices of a disbursement application (tbl_invoice_header.application_number). */
    Flux<Obligation> findAllByApplicationNumber(String applicationNumber);
}
