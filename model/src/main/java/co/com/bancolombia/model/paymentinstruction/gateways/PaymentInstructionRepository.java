/*
 * Reactive store of payment instructions: saves one, and streams those of a payment application
 * that are in a given state.
 */
package co.com.bancolombia.model.paymentinstruction.gateways;

import co.com.bancolombia.model.paymentinstruction.PaymentInstruction;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface PaymentInstructionRepository {
    Mono<PaymentInstruction> save(PaymentInstruction paymentInstruction);

    Flux<PaymentInstruction> findByPaymentApplicationIdAndState(Long paymentApplicationId, String state);
}
