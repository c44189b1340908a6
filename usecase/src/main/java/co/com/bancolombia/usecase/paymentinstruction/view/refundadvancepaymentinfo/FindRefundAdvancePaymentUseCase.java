package co.com.bancolombia.usecase.paymentinstruction.view.refundadvancepaymentinfo;

import co.com.bancolombia.model.client.Client;
import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.paymentinstruction.viewrefundadvancepaymentinfo.FilterViewRefundAdvancePaymentInfo;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class FindRefundAdvancePaymentUseCase {

    private final PaybackDraftRepository paybackDraftRepository;

    public Flux<PaybackDraft> findRefundAdvancePayment(FilterViewRefundAdvancePaymentInfo filter) {
        return Flux.error(new UnsupportedOperationException("FindRefundAdvancePaymentUseCase.findRefundAdvancePayment not implemented yet"));
    }

    public Flux<Client> findAllPlayersOfPaybacks() {
        return Flux.error(new UnsupportedOperationException("FindRefundAdvancePaymentUseCase.findAllPlayersOfPaybacks not implemented yet"));
    }
}
