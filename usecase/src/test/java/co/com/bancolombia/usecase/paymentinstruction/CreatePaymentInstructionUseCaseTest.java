/*
 * Tests the payment instruction use case in four ways: the static distribute method that spreads a
 * payment over obligations, the prepayment path that writes a payback draft, a payer with no
 * active obligations, and an instruction for an obligation the reader cannot find. The setUp stubs
 * make every save return what it was given, and the instruction save also sets id 77, so a test
 * can inspect the objects that would be saved. Tolerances are stubbed as 1 for USD and 1000 for
 * COP.
 */
package co.com.bancolombia.usecase.paymentinstruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import co.com.bancolombia.model.common.Currency;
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

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

class CreatePaymentInstructionUseCaseTest {

    private final ObligationRepository obligationRepository = mock(ObligationRepository.class);
    private final PaybackDraftRepository paybackDraftRepository = mock(PaybackDraftRepository.class);
    private final PaymentApplicationAsyncService asyncService = mock(PaymentApplicationAsyncService.class);
    private final PaymentInstructionRepository instructionRepository = mock(PaymentInstructionRepository.class);
    private final PaymentToleranceService toleranceService = mock(PaymentToleranceService.class);
    private final PaymentApplicationRepository applicationRepository = mock(PaymentApplicationRepository.class);
    /**
     * The shared instance gets a reader mock with no stubs. Only the unknown-obligation test
     * builds its own instance with a stubbed reader.
     */
    private final CreatePaymentInstructionUseCase useCase = new CreatePaymentInstructionUseCase(
            mock(ObligationReaderRepository.class), paybackDraftRepository, asyncService, toleranceService,
            obligationRepository, instructionRepository, applicationRepository);

    @BeforeEach
    void setUp() {
        when(applicationRepository.save(any())).thenAnswer(i -> Mono.just(i.getArgument(0)));
        when(toleranceService.getTolerances()).thenReturn(Flux.just(
                new PaymentTolerance(Currency.USD, BigDecimal.ONE), new PaymentTolerance(Currency.COP, new BigDecimal("1000"))));
        when(obligationRepository.save(any())).thenAnswer(i -> Mono.just(i.getArgument(0)));
        // The instruction comes back with id 77, so the draft test can check that the draft points
        // at the saved instruction.
        when(instructionRepository.save(any())).thenAnswer(i -> Mono.just(((PaymentInstruction) i.getArgument(0)).toBuilder().id(77L).build()));
        when(paybackDraftRepository.savePaybackDraft(any())).thenAnswer(i -> Flux.just((PaybackDraft) i.getArgument(0)));
        // Finishing the application completes empty, so a flow that calls it still ends without
        // emitting a value.
        when(asyncService.finishPaymentApplication(any(), any(), any())).thenReturn(Mono.empty());
    }

    /**
     * Builds an ACTIVE obligation with the given id and principal balance.
     */
    private static Obligation obligation(long id, String balance) {
        return Obligation.builder().id(id).principalBalance(new BigDecimal(balance)).state(ObligationStatus.ACTIVE).build();
    }

    /**
     * A COP payment from payer 9 on application 5. Because it is COP, the stubbed tolerance of
     * 1000 is the one that applies.
     */
    private static PaymentApplication payment(String value) {
        return PaymentApplication.builder().applicationId(5L).clientIdPayer(9L).currency(Currency.COP).value(new BigDecimal(value)).build();
    }

    @Test
    void distributesOldestFirstAndClosesLeftoverWithinTolerance() {
        // Worked case: 1,499,500 over balances of 1,000,000, 500,000 and 300,000, in the order
        // given. The first obligation is paid in full and canceled. The 499,500 left falls 500
        // short of the second balance, and 500 is within the 1000 tolerance, so the 500 is booked
        // as tolerance and the balance goes to zero. Nothing is left for the third obligation,
        // which is why there are only two applications.
        var applications = CreatePaymentInstructionUseCase.distribute(new BigDecimal("1499500"),
                List.of(obligation(1, "1000000"), obligation(2, "500000"), obligation(3, "300000")), new BigDecimal("1000"), null);
        assertEquals(2, applications.size());
        assertEquals(ObligationStatus.CANCELED, applications.get(0).obligation().getState());
        assertEquals(new BigDecimal("499500"), applications.get(1).value());
        assertEquals(new BigDecimal("500"), applications.get(1).tolerance());
        assertEquals(0, applications.get(1).obligation().getPrincipalBalance().signum());

        // Paying 400,000 against 500,000 leaves 100,000. That is far above the 1000 tolerance, so
        // the obligation stays ACTIVE and no tolerance is recorded.
        var partial = CreatePaymentInstructionUseCase.distribute(new BigDecimal("400000"),
                List.of(obligation(2, "500000")), new BigDecimal("1000"), null);
        assertEquals(new BigDecimal("100000"), partial.get(0).obligation().getPrincipalBalance());
        assertEquals(ObligationStatus.ACTIVE, partial.get(0).obligation().getState());
        assertEquals(0, partial.get(0).tolerance().signum());
    }

    @Test
    void prepaymentGivesBackUnamortizedDiscountOfPrincipalPaidBeforeNetDueDate() {
        // Obligation 1's net due date falls after the 2024-06-10 payment date. Its discount of
        // 3000 minus the 1000 already amortized leaves 2000 to give back. Obligation 2 fell due
        // before the payment date, so its discount adds nothing.
        when(obligationRepository.findActiveByPayerId(9L)).thenReturn(Flux.just(
                obligation(1, "200000").toBuilder().netDueDate(LocalDate.of(2024, 7, 1))
                        .discountValue(new BigDecimal("3000")).accruedAmortized(new BigDecimal("1000")).build(),
                obligation(2, "50000").toBuilder().netDueDate(LocalDate.of(2024, 6, 1)).discountValue(BigDecimal.TEN).build()));
        StepVerifier.create(useCase.startCreatePaymentInstructions(payment("220000").toBuilder()
                .paymentApplicationType(PaymentApplicationType.PREPAYMENT).paymentDate(LocalDate.of(2024, 6, 10)).build()))
                .verifyComplete();
        var draft = ArgumentCaptor.forClass(PaybackDraft.class);
        // The verify without a count also checks that exactly one draft is saved.
        verify(paybackDraftRepository).savePaybackDraft(draft.capture());
        // BigDecimal equality compares scale too, so the amounts have to come out with two
        // decimals.
        assertEquals(new BigDecimal("2000.00"), draft.getValue().getSharedDiscountValue());
        assertEquals(new BigDecimal("2000.00"), draft.getValue().getPaybackDraftValue());
        assertEquals(PaybackDraft.State.PENDING, draft.getValue().getState());
        assertEquals(77L, draft.getValue().getPaymentInstructionId());
    }

    @Test
    void payerWithoutActiveObligationsFailsWithoutTellingIncome() {
        // With no active obligations the flow has to fail before it does any work. Neither the
        // application is finished nor an instruction saved.
        when(obligationRepository.findActiveByPayerId(9L)).thenReturn(Flux.empty());
        StepVerifier.create(useCase.startCreatePaymentInstructions(payment("1000")))
                .verifyErrorMessage("El pagador 9 no tiene obligaciones activas");
        verify(asyncService, never()).finishPaymentApplication(any(), any(), any());
        verify(instructionRepository, never()).save(any());
    }

    @Test
    void instructionForUnknownObligationIsRefused() {
        // This reader finds nothing for obligation 4, so the instruction is refused with
        // PaymentInstructionException and never saved.
        var reader = mock(ObligationReaderRepository.class);
        when(reader.findByIdIn(List.of(4L))).thenReturn(Flux.empty());
        var creating = new CreatePaymentInstructionUseCase(reader, paybackDraftRepository, asyncService, toleranceService,
                obligationRepository, instructionRepository, applicationRepository);
        StepVerifier.create(creating.savePaymentInstruction(PaymentInstruction.builder().obligationId(4L).build()))
                .expectError(PaymentInstructionException.class).verify();
        verify(instructionRepository, never()).save(any());
    }
}
