/*
 * Looks up payback drafts by payment instruction or by maintenance id.
 */
package co.com.bancolombia.usecase.paybackdraft;

import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.paymentinstruction.exception.PaymentInstructionException;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class FindPaybackDraftUseCase {

    private final PaybackDraftRepository paybackDraftRepository;

    public Mono<PaybackDraft> getPaybackDraftByPaymentInstructionId(Long paymentInstructionId) {
        // Only the first draft of the instruction is returned; none raises a
        // PaymentInstructionException naming the instruction id.
        return paybackDraftRepository.findByPaymentInstructionId(paymentInstructionId)
                .next()
                .switchIfEmpty(Mono.error(() -> new PaymentInstructionException(
                        "No existe giro de reintegro para la instruccion de pago " + paymentInstructionId)));
    }

    public Mono<List<PaybackDraft>> findPaybackDraftByIdMaintenance(Long idMaintenance) {
        // Collects every draft of the maintenance; none gives an empty list, not an error.
        return paybackDraftRepository.findPaybackDraftByMaintenance(idMaintenance).collectList();
    }
}
