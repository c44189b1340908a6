package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.AccountingConcept;
import co.com.bancolombia.model.accounting.AccountingMovement;
import co.com.bancolombia.model.assessment.Assessment;
import co.com.bancolombia.model.assessment.gateways.AssessmentService;
import co.com.bancolombia.model.financecharge.ControlFinanceCharge;
import co.com.bancolombia.model.financecharge.gateways.AccountingMovementService;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

class AccountingMovementsTest {

    private final FinanceChargeReaderRepository financeCharges = mock(FinanceChargeReaderRepository.class);
    private final AssessmentService assessmentService = mock(AssessmentService.class);
    private final ObligationRepository obligationRepository = mock(ObligationRepository.class);
    private final AccountingMovementService movementService = mock(AccountingMovementService.class);
    private final ArgumentCaptor<AccountingMovement> sent = ArgumentCaptor.forClass(AccountingMovement.class);

    private static ControlFinanceCharge charge(long obligationId, String value) {
        return ControlFinanceCharge.builder().obligationId(obligationId).value(new BigDecimal(value))
                .documentNumber("DOC" + obligationId).build();
    }

    @Test
    void autoRetentionTaxesEachObligationsDailyChargesAndSkipsADayWithoutCharges() {
        LocalDate day = LocalDate.of(2026, 12, 10);
        when(financeCharges.getFinanceChargesByDate(day.atStartOfDay(), day.atTime(23, 59, 59, 999_999_999)))
                .thenReturn(Flux.just(charge(7, "1000"), charge(3, "2000.30"), charge(7, "350")));
        when(assessmentService.getWithholdingTax()).thenReturn(Mono.just(Assessment.builder().value(new BigDecimal("0.025")).build()));
        when(movementService.generateAccountingMovement(any())).thenReturn(Mono.empty());
        GenerateAutoRetentionAccountingMovementUseCase useCase =
                new GenerateAutoRetentionAccountingMovementUseCase(financeCharges, assessmentService, movementService);

        StepVerifier.create(useCase.generateAutoRetentionAccountingMovement(day)).verifyComplete();
        verify(movementService).generateAccountingMovement(sent.capture());
        assertEquals(day, sent.getValue().getCreatedAt());
        assertEquals(List.of(
                new AccountingConcept(AccountingCodes.CONCEPT_AUTO_RETENTION, new BigDecimal("50.01"), "DOC3", 3L),
                new AccountingConcept(AccountingCodes.CONCEPT_AUTO_RETENTION, new BigDecimal("33.75"), "DOC7", 7L)),
                sent.getValue().getConcepts());

        LocalDate empty = day.plusDays(1);
        when(financeCharges.getFinanceChargesByDate(any(), any())).thenReturn(Flux.empty());
        StepVerifier.create(useCase.generateAutoRetentionAccountingMovement(empty)).verifyComplete();
        verify(assessmentService, times(1)).getWithholdingTax();
        verify(movementService, times(1)).generateAccountingMovement(any());
    }

    @Test
    void disbursementSendsCapitalDisbursementAndDiscountOfEachObligationOrNothing() {
        when(obligationRepository.findAllByApplicationNumber("APP-1")).thenReturn(Flux.just(Obligation.builder().id(9L)
                .principalBalance(new BigDecimal("1000")).disbursementValue(new BigDecimal("970"))
                .discountValue(new BigDecimal("30")).build()));
        when(obligationRepository.findAllByApplicationNumber("APP-0")).thenReturn(Flux.empty());
        when(movementService.generateAccountingMovement(any())).thenReturn(Mono.empty());
        GenerateAccountingMovementObligationUseCase useCase =
                new GenerateAccountingMovementObligationUseCase(obligationRepository, movementService);

        StepVerifier.create(useCase.generateAccountingMovementByApplicationNumber("APP-0", 2, "P", "V")).verifyComplete();
        StepVerifier.create(useCase.generateAccountingMovementByApplicationNumber("APP-1", 2, "P", "V")).verifyComplete();

        verify(movementService, times(1)).generateAccountingMovement(sent.capture());
        assertEquals(2L, sent.getValue().getScenario());
        assertEquals(List.of(
                new AccountingConcept(AccountingCodes.CONCEPT_CAPITAL, new BigDecimal("1000"), "P", 9L),
                new AccountingConcept(AccountingCodes.CONCEPT_DISBURSEMENT, new BigDecimal("970"), "V", 9L),
                new AccountingConcept(AccountingCodes.CONCEPT_DISCOUNT, new BigDecimal("30"), "V", 9L)),
                sent.getValue().getConcepts());
    }
}
