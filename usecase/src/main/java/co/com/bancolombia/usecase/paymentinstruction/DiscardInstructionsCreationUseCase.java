/*
 * Reports to the income service that instructions could not be created for a payment application,
 * using a fixed message.
 */
package co.com.bancolombia.usecase.paymentinstruction;

import co.com.bancolombia.model.paymentapplication.gateways.PaymentApplicationAsyncService;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class DiscardInstructionsCreationUseCase {

    private static final String DISCARD_MESSAGE = "No fue posible crear las instrucciones de pago de la aplicacion de pago";

    private final PaymentApplicationAsyncService paymentApplicationAsyncService;

    /**
     * Tells the income service that the payment application could not be applied here.
     */
    public Mono<Void> discardPaymentApplication(Long paymentId, Long paymentApplicationId, Long paymentDistributionId) {
        // The three ids are forwarded untouched, with DISCARD_MESSAGE as the reason.
        return paymentApplicationAsyncService.discardPaymentApplication(DISCARD_MESSAGE, paymentId,
                paymentApplicationId, paymentDistributionId);
    }
}
