/*
 * Creates payment instructions either one by one, after checking that each obligation exists, or
 * from a whole payment application. For an application, the flow saves it, fetches the currency
 * tolerance and the payer's active obligations together, lets distribute compute every new balance
 * in memory, and only then has apply persist obligations, instructions and payback drafts in order
 * before reporting to the income service. distribute and prepaymentDiscount are static and
 * package-visible.
 */
package co.com.bancolombia.usecase.paymentinstruction;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.model.paymentapplication.emun.PaymentApplicationType;
import co.com.bancolombia.model.paymentapplication.gateways.PaymentApplicationAsyncService;
import co.com.bancolombia.model.paymentapplication.gateways.PaymentApplicationRepository;
import co.com.bancolombia.model.paymentinstruction.PaymentInstruction;
import co.com.bancolombia.model.paymentinstruction.exception.PaymentInstructionException;
import co.com.bancolombia.model.paymentinstruction.gateways.PaymentInstructionRepository;
import co.com.bancolombia.model.paymenttolerance.PaymentTolerance;
import co.com.bancolombia.model.paymenttolerance.gateways.PaymentToleranceService;
import co.com.bancolombia.usecase.financecharge.calculate.GenerateFinanceChargeUseCase;
import co.com.bancolombia.usecase.obligation.maintenance.MaintenanceRules;
import co.com.bancolombia.usecase.obligation.maintenance.RecalculationPrepaymentPaybackDraftMaintenanceUseCase;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class CreatePaymentInstructionUseCase {

    /**
     * Written as the state of each instruction apply saves, and used by
     * PaymentInstructionAnnulmentUseCase to find the instructions it may reverse.
     */
    public static final String APPLIED = "APPLIED";

    private final ObligationReaderRepository obligationReaderRepository;
    private final PaybackDraftRepository paybackDraftRepository;
    private final PaymentApplicationAsyncService paymentApplicationAsyncService;
    private final PaymentToleranceService paymentToleranceService;
    private final ObligationRepository obligationRepository;
    private final PaymentInstructionRepository paymentInstructionRepository;
    private final PaymentApplicationRepository paymentApplicationRepository;

    /**
     * One payment instruction applied to one obligation: the obligation after it, the tolerance
     * that closed its leftover balance and the prepayment discount given back for it.
     */
    record Application(Obligation obligation, BigDecimal value, BigDecimal tolerance, BigDecimal discount) {
    }

    public Mono<PaymentInstruction> savePaymentInstruction(PaymentInstruction paymentInstruction) {
        // The id is cleared so the repository stores a new instruction, and Mono.defer keeps the
        // save call from being made until the obligation was found.
        return obligationReaderRepository.findByIdIn(List.of(paymentInstruction.getObligationId()))
                .next()
                .switchIfEmpty(Mono.error(() -> new PaymentInstructionException(
                        "No existe la obligacion " + paymentInstruction.getObligationId())))
                .then(Mono.defer(() -> paymentInstructionRepository.save(paymentInstruction.toBuilder().id(null).build())));
    }

    public Flux<PaymentInstruction> savePaymentInstructions(List<PaymentInstruction> paymentInstructions) {
        // Instructions are saved one after another in list order; the first missing obligation
        // stops the rest and leaves the earlier ones saved.
        return Flux.fromIterable(paymentInstructions).concatMap(this::savePaymentInstruction);
    }

    /**
     * Applies the payment to the active obligations of the business relationships the payer pays,
     * oldest due first; a leftover balance within the currency's tolerance closes the obligation, a
     * surplus becomes a pending payback draft for the payer. A prepayment also gives the payer a
     * pending payback draft (DPP) per obligation paid before its net due date. The income service
     * is told the surplus and the tolerance used.
     */
    public Mono<Void> startCreatePaymentInstructions(PaymentApplication paymentApplication) {
        // A prepayment date reaches distribute only for PREPAYMENT applications, so no other type
        // yields a prepayment discount. The application is saved before the obligations are
        // checked, so it stays saved even when the payer has none active. Obligations are applied
        // in the order the repository returns them.
        return paymentApplicationRepository.save(paymentApplication)
                .flatMap(saved -> Mono.zip(toleranceOf(saved),
                                obligationRepository.findActiveByPayerId(saved.getClientIdPayer()).collectList())
                        .filter(found -> !found.getT2().isEmpty())
                        .switchIfEmpty(Mono.error(() -> new PaymentInstructionException(
                                "El pagador " + saved.getClientIdPayer() + " no tiene obligaciones activas")))
                        .map(found -> distribute(saved.getValue(), found.getT2(), found.getT1(),
                                saved.getPaymentApplicationType() == PaymentApplicationType.PREPAYMENT ? saved.getPaymentDate() : null))
                        .flatMap(applications -> apply(saved, applications)));
    }

    private Mono<BigDecimal> toleranceOf(PaymentApplication paymentApplication) {
        // The first tolerance with a matching currency is used; without one the tolerance is zero,
        // so no positive leftover can be forgiven.
        return paymentToleranceService.getTolerances()
                .filter(tolerance -> tolerance.getCurrency() == paymentApplication.getCurrency())
                .map(PaymentTolerance::getValue)
                .next()
                .defaultIfEmpty(BigDecimal.ZERO);
    }

    static List<Application> distribute(BigDecimal value, List<Obligation> obligations, BigDecimal tolerance,
                                        LocalDate prepaymentDate) {
        List<Application> applications = new ArrayList<>();
        BigDecimal remaining = value;
        for (Obligation obligation : obligations) {
            // Obligations after the money runs out get no entry, so they are neither saved nor
            // given an instruction.
            if (remaining.signum() <= 0) {
                break;
            }
            // Example with tolerance 60 and a payment of 1000 over balances 600 and 450: the first
            // takes 600 and is canceled; the second takes the remaining 400, and its leftover of
            // 50 is within tolerance, so it is forgiven and that obligation is canceled too. With
            // tolerance 5 the second keeps a balance of 50 and its state. An obligation already at
            // zero gets an entry with value 0 and is marked CANCELED.
            BigDecimal applied = remaining.min(obligation.getPrincipalBalance());
            BigDecimal leftover = obligation.getPrincipalBalance().subtract(applied);
            BigDecimal forgiven = leftover.signum() > 0 && leftover.compareTo(tolerance) <= 0 ? leftover : BigDecimal.ZERO;
            BigDecimal balance = leftover.subtract(forgiven);
            remaining = remaining.subtract(applied);
            // prepaymentDiscount gets the obligation as it was before this payment, so it sees the
            // pre-payment principal balance.
            applications.add(new Application(obligation.toBuilder()
                    .principalBalance(balance)
                    .state(balance.signum() == 0 ? ObligationStatus.CANCELED : obligation.getState())
                    .updatedAt(LocalDateTime.now())
                    .build(), applied, forgiven, prepaymentDiscount(obligation, applied, prepaymentDate)));
        }
        return applications;
    }

    /**
     * Paid before its net due date, an obligation gives back the part of its discount not yet
     * amortized (the one of the days left to the net due date), for the principal paid.
     */
    static BigDecimal prepaymentDiscount(Obligation obligation, BigDecimal paid, LocalDate paymentDate) {
        // No discount without a prepayment date, on or after the net due date, or when nothing was
        // paid.
        if (paymentDate == null || !paymentDate.isBefore(obligation.getNetDueDate()) || paid.signum() <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal pending = GenerateFinanceChargeUseCase.pendingDiscount(obligation);
        // The pending discount is passed to MaintenanceRules.scale with the paid principal and the
        // whole pre-payment principal balance; a pending discount of zero or less gives zero.
        return pending.signum() > 0 ? MaintenanceRules.scale(pending, paid, obligation.getPrincipalBalance()) : BigDecimal.ZERO;
    }

    private Mono<Void> apply(PaymentApplication paymentApplication, List<Application> applications) {
        // applied is the principal taken from all obligations; a 1200 payment over balances
        // totaling 1050 gives 1050.
        BigDecimal applied = applications.stream().map(Application::value).reduce(BigDecimal.ZERO, BigDecimal::add);
        // tolerance sums the forgiven leftovers; it is reported to the income service but does not
        // reduce the surplus.
        BigDecimal tolerance = applications.stream().map(Application::tolerance).reduce(BigDecimal.ZERO, BigDecimal::add);
        // With the figures above the surplus is 150, which becomes a pending payback draft for the
        // payer.
        BigDecimal surplus = paymentApplication.getValue().subtract(applied);
        // Per application, in order: the obligation is saved, then its APPLIED instruction, then,
        // only with a positive discount, a DPP draft linked to that instruction. reduce keeps just
        // the last instruction, and the surplus draft is linked to it. With no applications, as
        // when the payment is zero or less, reduce is empty and no surplus draft is saved, yet the
        // income service is still told the surplus and tolerance.
        return Flux.fromIterable(applications)
                .concatMap(application -> obligationRepository.save(application.obligation())
                        .then(paymentInstructionRepository.save(PaymentInstruction.builder()
                                .paymentApplicationId(paymentApplication.getApplicationId())
                                .obligationId(application.obligation().getId())
                                .principalValue(application.value())
                                .state(APPLIED)
                                .createdAt(LocalDateTime.now())
                                .build()))
                        .flatMap(instruction -> application.discount().signum() > 0
                                ? paybackDraftRepository.savePaybackDraft(RecalculationPrepaymentPaybackDraftMaintenanceUseCase
                                        .prepaymentDraft(paymentApplication.getClientIdPayer(), application.discount())
                                        .paymentInstructionId(instruction.getId()).build()).then(Mono.just(instruction))
                                : Mono.just(instruction)))
                .reduce((previous, next) -> next)
                .flatMap(last -> surplus.signum() > 0 ? paybackDraftRepository.savePaybackDraft(PaybackDraft.builder()
                        .createdAt(LocalDateTime.now())
                        .paybackDraftValue(surplus)
                        .state(PaybackDraft.State.PENDING)
                        .clientId(paymentApplication.getClientIdPayer())
                        .paymentInstructionId(last.getId())
                        .build()).then() : Mono.empty())
                .then(Mono.defer(() -> paymentApplicationAsyncService.finishPaymentApplication(
                        paymentApplication.getApplicationId(), surplus, tolerance)));
    }
}
