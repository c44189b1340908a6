package co.com.bancolombia.usecase.paymentinstruction;

import co.com.bancolombia.model.paymentapplication.gateways.PaymentApplicationAsyncService;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class DiscardInstructionsCreationUseCase {

    private final PaymentApplicationAsyncService paymentApplicationAsyncService;

    public Mono<Void> discardPaymentApplication(Long paymentId, Long paymentApplicationId, Long paymentDistributionId) {
        return Mono.error(new UnsupportedOperationException("DiscardInstructionsCreationUseCase.discardPaymentApplication not implemented yet"));
    }
}
