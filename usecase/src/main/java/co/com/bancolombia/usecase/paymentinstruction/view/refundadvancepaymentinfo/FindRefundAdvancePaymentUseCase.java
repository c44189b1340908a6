/*
 * Reads payback drafts for the refund of advance payment view and resolves the clients behind
 * them. Both methods hand their work straight to the two repositories and keep no state between
 * calls.
 */
package co.com.bancolombia.usecase.paymentinstruction.view.refundadvancepaymentinfo;

import co.com.bancolombia.model.client.Client;
import co.com.bancolombia.model.client.gateways.ClientRepository;
import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.paymentinstruction.viewrefundadvancepaymentinfo.FilterViewRefundAdvancePaymentInfo;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class FindRefundAdvancePaymentUseCase {

    private final PaybackDraftRepository paybackDraftRepository;
    private final ClientRepository clientRepository;

    public Flux<PaybackDraft> findRefundAdvancePayment(FilterViewRefundAdvancePaymentInfo filter) {
        return paybackDraftRepository.findRefundAdvancePayment(filter);
    }

    /**
     * The clients that payback drafts are owed to.
     */
    public Flux<Client> findAllPayersOfPaybacks() {
        // concatMap looks each client id up one at a time and keeps the repository's id order. An
        // id given twice is looked up, and emitted, twice.
        return paybackDraftRepository.findClientIds().concatMap(clientRepository::getClientById);
    }
}
