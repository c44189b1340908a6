/*
 * Reactive repository on tbl_payment_instruction; its one derived finder returns an application's
 * instructions in a given state, ordered by ascending id.
 */
package co.com.bancolombia.postgres.paymentinstruction;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;

public interface PaymentInstructionDataRepository extends ReactiveCrudRepository<PaymentInstructionData, Long> {
    Flux<PaymentInstructionData> findByPaymentApplicationIdAndStateOrderById(Long paymentApplicationId, String state);
}
