package co.com.bancolombia.usecase.paybackdraft;

import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class FindPaybackDraftUseCase {

    private final PaybackDraftRepository paybackDraftRepository;

    public Mono<PaybackDraft> getPaybackDraftByPaymentInstructionId(Long paymentInstructionId) {
        return Mono.error(new UnsupportedOperationException("FindPaybackDraftUseCase.getPaybackDraftByPaymentInstructionId not implemented yet"));
    }

    public Mono<List<PaybackDraft>> findPaybackDraftByIdMaintenance(Long idMaintenance) {
        return Mono.error(new UnsupportedOperationException("FindPaybackDraftUseCase.findPaybackDraftByIdMaintenance not implemented yet"));
    }
}
