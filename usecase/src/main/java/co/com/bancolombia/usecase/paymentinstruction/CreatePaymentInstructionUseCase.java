package co.com.bancolombia.usecase.paymentinstruction;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.model.paymentapplication.gateways.PaymentApplicationAsyncService;
import co.com.bancolombia.model.paymentinstruction.PaymentInstruction;
import co.com.bancolombia.model.paymenttolerance.gateways.PaymentToleranceService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class CreatePaymentInstructionUseCase {

    private final ObligationReaderRepository obligationReaderRepository;
    private final PaybackDraftRepository paybackDraftRepository;
    private final PaymentApplicationAsyncService paymentApplicationAsyncService;
    private final PaymentToleranceService paymentToleranceService;

    public Mono<PaymentInstruction> savePaymentInstruction(PaymentInstruction paymentInstruction) {
        return Mono.error(new UnsupportedOperationException("CreatePaymentInstructionUseCase.savePaymentInstruction not implemented yet"));
    }

    public Flux<PaymentInstruction> savePaymentInstructions(List<PaymentInstruction> paymentInstructions) {
        return Flux.error(new UnsupportedOperationException("CreatePaymentInstructionUseCase.savePaymentInstructions not implemented yet"));
    }

    public Mono<Void> startCreatePaymentInstructions(PaymentApplication paymentApplication) {
        return Mono.error(new UnsupportedOperationException("CreatePaymentInstructionUseCase.startCreatePaymentInstructions not implemented yet"));
    }
}
