/*
 * Checks that annulling a payment application fails when the application has no payment
 * instructions in the APPLIED state. The error message names the application id.
 */
package co.com.bancolombia.usecase.paymentinstruction;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.model.paymentinstruction.gateways.PaymentInstructionRepository;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.test.StepVerifier;

class PaymentInstructionAnnulmentUseCaseTest {

    private final ObligationReaderRepository reader = mock(ObligationReaderRepository.class);
    private final ObligationRepository obligationRepository = mock(ObligationRepository.class);
    private final PaymentInstructionRepository instructionRepository = mock(PaymentInstructionRepository.class);
    private final PaybackDraftRepository paybackDraftRepository = mock(PaybackDraftRepository.class);
    /**
     * The use case gets four mocks. Only the instruction lookup is stubbed, so the failure has to
     * come from that empty result.
     */
    private final PaymentInstructionAnnulmentUseCase useCase = new PaymentInstructionAnnulmentUseCase(
            reader, obligationRepository, instructionRepository, paybackDraftRepository);

    @Test
    void applicationWithoutAppliedInstructionsFails() {
        // The lookup goes by application id and the literal state APPLIED. An empty result is what
        // has to raise the error.
        when(instructionRepository.findByPaymentApplicationIdAndState(6L, "APPLIED")).thenReturn(Flux.empty());
        StepVerifier.create(useCase.annulPaymentInstructions(PaymentApplication.builder().applicationId(6L).build()))
                .verifyErrorMessage("La aplicacion de pago 6 no tiene instrucciones de pago aplicadas");
    }
}
