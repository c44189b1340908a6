/*
 * Moves the obligations of a disbursement, found by its application number, from a set of states
 * to a new state through one repository update, and emits what that update returns. Activation
 * takes only PENDING obligations to ACTIVE. Rejection takes PENDING or ACTIVE obligations to
 * REJECTED, leaving those already in any other state as they are.
 */
package co.com.bancolombia.usecase.obligation;

import co.com.bancolombia.model.invoiceheader.InvoiceHeader;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class UpdateObligationByDisbursementUseCase {

    private final ObligationRepository obligationRepository;

    // Only the pending obligations of the disbursement become active.
    public Flux<Obligation> activeObligations(String applicationNumber) {
        return obligationRepository.updateStateByApplicationNumber(applicationNumber,
                List.of(ObligationStatus.PENDING), ObligationStatus.ACTIVE);
    }

    // A rejected disbursement rejects its obligations still pending or active.
    public Flux<Obligation> updateObligationsRejectionUseCase(InvoiceHeader invoiceHeader) {
        return obligationRepository.updateStateByApplicationNumber(invoiceHeader.getApplicationNumber(),
                List.of(ObligationStatus.PENDING, ObligationStatus.ACTIVE), ObligationStatus.REJECTED);
    }
}
