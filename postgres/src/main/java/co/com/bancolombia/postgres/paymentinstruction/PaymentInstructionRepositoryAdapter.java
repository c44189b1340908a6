/*
 * Implements the domain PaymentInstructionRepository by mapping models to rows and back around the
 * R2DBC repository.
 */
package co.com.bancolombia.postgres.paymentinstruction;

import co.com.bancolombia.model.paymentinstruction.PaymentInstruction;
import co.com.bancolombia.model.paymentinstruction.gateways.PaymentInstructionRepository;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class PaymentInstructionRepositoryAdapter implements PaymentInstructionRepository {
    private final PaymentInstructionDataRepository repository;
    private final PaymentInstructionMapper mapper;

    @Override
    public Mono<PaymentInstruction> save(PaymentInstruction paymentInstruction) {
        // save inserts when the id is null and updates that row otherwise; the returned model
        // carries the stored id.
        return repository.save(mapper.toData(paymentInstruction)).map(mapper::toModel);
    }

    @Override
    public Flux<PaymentInstruction> findByPaymentApplicationIdAndState(Long paymentApplicationId, String state) {
        // state must equal the stored text exactly. Results come in ascending id order.
        return repository.findByPaymentApplicationIdAndStateOrderById(paymentApplicationId, state).map(mapper::toModel);
    }
}
