package co.com.bancolombia.usecase.paymentinstruction;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.model.paymentinstruction.PaymentInstruction;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class PaymentInstructionAnnulmentUseCase {

    private final ObligationReaderRepository obligationReaderRepository;

    public Flux<PaymentInstruction> annulPaymentInstructions(PaymentApplication paymentApplication) {
        return Flux.error(new UnsupportedOperationException("PaymentInstructionAnnulmentUseCase.annulPaymentInstructions not implemented yet"));
    }
}
