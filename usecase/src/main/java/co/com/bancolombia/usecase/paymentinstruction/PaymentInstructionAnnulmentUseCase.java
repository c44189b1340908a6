/*
 * Undoes a payment application by walking its APPLIED instructions one at a time, each in three
 * steps: give the principal back to the obligation, annul the payback drafts linked to the
 * instruction, then mark the instruction ANNULLED. The steps run in that order for each
 * instruction, and an error midway leaves the earlier saves in place.
 */
package co.com.bancolombia.usecase.paymentinstruction;

import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.model.paymentinstruction.PaymentInstruction;
import co.com.bancolombia.model.paymentinstruction.exception.PaymentInstructionException;
import co.com.bancolombia.model.paymentinstruction.gateways.PaymentInstructionRepository;

import java.time.LocalDateTime;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class PaymentInstructionAnnulmentUseCase {

    /**
     * Once an instruction carries this state it is no longer APPLIED, so a later annulment of the
     * same application will not find it again.
     */
    private static final String ANNULLED = "ANNULLED";

    private final ObligationReaderRepository obligationReaderRepository;
    private final ObligationRepository obligationRepository;
    private final PaymentInstructionRepository paymentInstructionRepository;
    private final PaybackDraftRepository paybackDraftRepository;

    /**
     * Reverses every applied instruction of the payment application: the obligation gets the
     * principal back (and is active again), its payback drafts and the instruction are annulled.
     */
    public Flux<PaymentInstruction> annulPaymentInstructions(PaymentApplication paymentApplication) {
        // An application with no applied instructions, including one already annulled, ends in a
        // PaymentInstructionException.
        return paymentInstructionRepository.findByPaymentApplicationIdAndState(paymentApplication.getApplicationId(),
                        CreatePaymentInstructionUseCase.APPLIED)
                .switchIfEmpty(Flux.error(() -> new PaymentInstructionException(
                        "La aplicacion de pago " + paymentApplication.getApplicationId()
                                + " no tiene instrucciones de pago aplicadas")))
                .concatMap(this::annul);
    }

    private Flux<PaymentInstruction> annul(PaymentInstruction paymentInstruction) {
        // Example: a canceled obligation with balance 0 and an instruction of 600 is saved with
        // 600 and ACTIVE; the state becomes ACTIVE whatever it was before. The surplus draft and
        // any DPP draft are linked by the instruction's id, so both are annulled here. The
        // annulled instruction is emitted as a one-element Flux so annulPaymentInstructions can
        // concatenate the results.
        return obligationReaderRepository.findByIdIn(List.of(paymentInstruction.getObligationId()))
                .concatMap(obligation -> obligationRepository.save(obligation.toBuilder()
                        .principalBalance(obligation.getPrincipalBalance().add(paymentInstruction.getPrincipalValue()))
                        .state(ObligationStatus.ACTIVE)
                        .updatedAt(LocalDateTime.now())
                        .build()))
                .thenMany(paybackDraftRepository.findByPaymentInstructionId(paymentInstruction.getId())
                        .concatMap(paybackDraft -> paybackDraftRepository.updatePaybackDraft(paybackDraft.toBuilder()
                                .state(PaybackDraft.State.ANNULLED)
                                .updatedAt(LocalDateTime.now())
                                .build())))
                .then(paymentInstructionRepository.save(paymentInstruction.toBuilder().state(ANNULLED).build()))
                .flux();
    }
}
