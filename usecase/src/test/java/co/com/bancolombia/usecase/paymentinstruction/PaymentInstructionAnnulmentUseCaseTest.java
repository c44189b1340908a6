package co.com.bancolombia.usecase.paymentinstruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.model.paymentinstruction.PaymentInstruction;
import co.com.bancolombia.model.paymentinstruction.gateways.PaymentInstructionRepository;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

class PaymentInstructionAnnulmentUseCaseTest {

    private final ObligationReaderRepository reader = mock(ObligationReaderRepository.class);
    private final ObligationRepository obligationRepository = mock(ObligationRepository.class);
    private final PaymentInstructionRepository instructionRepository = mock(PaymentInstructionRepository.class);
    private final PaybackDraftRepository paybackDraftRepository = mock(PaybackDraftRepository.class);
    private final PaymentInstructionAnnulmentUseCase useCase = new PaymentInstructionAnnulmentUseCase(
            reader, obligationRepository, instructionRepository, paybackDraftRepository);

    @Test
    void givesPrincipalBackAndAnnulsInstructionAndDrafts() {
        var instruction = PaymentInstruction.builder().id(3L).obligationId(1L).principalValue(new BigDecimal("700")).state("APPLIED").build();
        when(instructionRepository.findByPaymentApplicationIdAndState(5L, "APPLIED")).thenReturn(Flux.just(instruction));
        when(reader.findByIdIn(List.of(1L))).thenReturn(Flux.just(Obligation.builder().id(1L)
                .principalBalance(BigDecimal.ZERO).state(ObligationStatus.CANCELED).build()));
        when(obligationRepository.save(any())).thenAnswer(i -> Mono.just(i.getArgument(0)));
        when(paybackDraftRepository.findByPaymentInstructionId(3L)).thenReturn(Flux.just(PaybackDraft.builder().id(8L).build()));
        when(paybackDraftRepository.updatePaybackDraft(any())).thenAnswer(i -> Flux.just((PaybackDraft) i.getArgument(0)));
        when(instructionRepository.save(any())).thenAnswer(i -> Mono.just(i.getArgument(0)));

        StepVerifier.create(useCase.annulPaymentInstructions(PaymentApplication.builder().applicationId(5L).build()))
                .expectNextMatches(annulled -> "ANNULLED".equals(annulled.getState()))
                .verifyComplete();
        var obligation = ArgumentCaptor.forClass(Obligation.class);
        verify(obligationRepository).save(obligation.capture());
        assertEquals(new BigDecimal("700"), obligation.getValue().getPrincipalBalance());
        assertEquals(ObligationStatus.ACTIVE, obligation.getValue().getState());
        var draft = ArgumentCaptor.forClass(PaybackDraft.class);
        verify(paybackDraftRepository).updatePaybackDraft(draft.capture());
        assertEquals(PaybackDraft.State.ANNULLED, draft.getValue().getState());
    }

    @Test
    void applicationWithoutAppliedInstructionsFails() {
        when(instructionRepository.findByPaymentApplicationIdAndState(6L, "APPLIED")).thenReturn(Flux.empty());
        StepVerifier.create(useCase.annulPaymentInstructions(PaymentApplication.builder().applicationId(6L).build()))
                .verifyErrorMessage("La aplicacion de pago 6 no tiene instrucciones de pago aplicadas");
    }
}
