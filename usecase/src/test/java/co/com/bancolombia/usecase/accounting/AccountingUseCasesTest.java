/*
 * Checks five accounting use cases, each built directly on Mockito mocks of its gateways and
 * verified with StepVerifier. They cover the daily auto-retention movement, a disbursement with no
 * obligations and the rows of the payment application report. They also cover the collection
 * account report and the balance detail upload to S3. The first two tests share the mocks held in
 * fields, and a captor records the movement sent to the accounting service.
 */
package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.AccountingConcept;
import co.com.bancolombia.model.accounting.AccountingMovement;
import co.com.bancolombia.model.accounting.ControlPaymentApplication;
import co.com.bancolombia.model.accounting.gateways.AccountingBalanceReportGateway;
import co.com.bancolombia.model.accounting.request.ControlPaymentApplicationRequest;
import co.com.bancolombia.model.assessment.Assessment;
import co.com.bancolombia.model.assessment.gateways.AssessmentService;
import co.com.bancolombia.model.financecharge.ControlFinanceCharge;
import co.com.bancolombia.model.financecharge.gateways.AccountingMovementService;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.model.obligation.ViewObligationRatePaymentInfo;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.obligation.gateways.ViewObligationRatePaymentInfoRepository;
import co.com.bancolombia.model.payment.PaymentBase;
import co.com.bancolombia.model.payment.gateways.PaymentRestService;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.model.paymentapplication.gateways.PaymentApplicationRestService;
import co.com.bancolombia.model.s3.S3Operation;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.*;

class AccountingUseCasesTest {

    private final FinanceChargeReaderRepository financeCharges = mock(FinanceChargeReaderRepository.class);
    private final AssessmentService assessmentService = mock(AssessmentService.class);
    private final ObligationRepository obligationRepository = mock(ObligationRepository.class);
    private final AccountingMovementService movementService = mock(AccountingMovementService.class);
    /**
     * Captures the AccountingMovement handed to generateAccountingMovement so its date and
     * concepts can be checked.
     */
    private final ArgumentCaptor<AccountingMovement> sent = ArgumentCaptor.forClass(AccountingMovement.class);

    /**
     * The document number is DOC plus the obligation id, which the expected concepts rely on.
     */
    private static ControlFinanceCharge charge(long obligationId, String value) {
        return ControlFinanceCharge.builder().obligationId(obligationId).value(new BigDecimal(value))
                .documentNumber("DOC" + obligationId).build();
    }

    @Test
    void autoRetentionTaxesEachObligationsDailyChargesAndSkipsADayWithoutCharges() {
        LocalDate day = LocalDate.of(2026, 12, 10);
        // The use case must ask for the whole day, from midnight to 23:59:59.999999; a different
        // range would not match this stubbing.
        when(financeCharges.getFinanceChargesByDate(day.atStartOfDay(), day.atTime(23, 59, 59, 999_999_000)))
                .thenReturn(Flux.just(charge(7, "1000"), charge(3, "2000.30"), charge(7, "350")));
        when(assessmentService.getWithholdingTax()).thenReturn(Mono.just(Assessment.builder().value(new BigDecimal("0.025")).build()));
        when(movementService.generateAccountingMovement(any())).thenReturn(Mono.empty());
        GenerateAutoRetentionAccountingMovementUseCase useCase =
                new GenerateAutoRetentionAccountingMovementUseCase(financeCharges, assessmentService, movementService);

        StepVerifier.create(useCase.generateAutoRetentionAccountingMovement(day)).verifyComplete();
        verify(movementService).generateAccountingMovement(sent.capture());
        assertEquals(day, sent.getValue().getCreatedAt());
        // For obligation 3, 2000.30 × 0.025 = 50.0075, which appears as 50.01. Obligation 7 sums
        // its two charges, 1350 × 0.025 = 33.75. One movement holds both, with obligation 3 first.
        assertEquals(List.of(
                new AccountingConcept(AccountingCodes.CONCEPT_AUTO_RETENTION, new BigDecimal("50.01"), "DOC3", 3L),
                new AccountingConcept(AccountingCodes.CONCEPT_AUTO_RETENTION, new BigDecimal("33.75"), "DOC7", 7L)),
                sent.getValue().getConcepts());

        LocalDate empty = day.plusDays(1);
        // This later any() stubbing takes over for the next day and answers with no charges.
        when(financeCharges.getFinanceChargesByDate(any(), any())).thenReturn(Flux.empty());
        StepVerifier.create(useCase.generateAutoRetentionAccountingMovement(empty)).verifyComplete();
        // The counts still include the first run's calls, so a day without charges neither reads
        // the tax rate nor sends a movement.
        verify(assessmentService, times(1)).getWithholdingTax();
        verify(movementService, times(1)).generateAccountingMovement(any());
    }

    @Test
    void disbursementWithoutObligationsSendsNothing() {
        when(obligationRepository.findAllByApplicationNumber("APP-0")).thenReturn(Flux.empty());
        GenerateAccountingMovementObligationUseCase useCase =
                new GenerateAccountingMovementObligationUseCase(obligationRepository, movementService);

        // The other arguments are not examined here; with no obligations found, the result
        // completes empty.
        StepVerifier.create(useCase.generateAccountingMovementByApplicationNumber("APP-0", 2, "P", "V")).verifyComplete();
        verify(movementService, never()).generateAccountingMovement(any());
    }

    /**
     * Shared day for the payment application, collection and balance detail tests.
     */
    private static final LocalDate DAY = LocalDate.of(2026, 12, 10);

    @Test
    void paymentApplicationRowsGoToTheRequestAccountsLeavingOutZeroValues() {
        ViewObligationRatePaymentInfoRepository view = mock(ViewObligationRatePaymentInfoRepository.class);
        PaymentApplicationRestService applications = mock(PaymentApplicationRestService.class);
        // A single view row for application 70 and obligation 5 holds capital 400, GMF 1.6 and a
        // zero rftValue.
        when(view.findByPaymentDateRange(DAY, DAY.plusDays(1))).thenReturn(Flux.just(ViewObligationRatePaymentInfo.builder()
                .paymentApplicationId(70L).obligationId(5L).principalValue(new BigDecimal("400"))
                .gmfValue(new BigDecimal("1.6")).rftValue(BigDecimal.ZERO).build()));
        when(applications.getPaymentApplicationById(70L)).thenReturn(Mono.just(PaymentApplication.builder().id(70L)
                .paymentDate(DAY).clientDocument("800").receivableValue(new BigDecimal("20")).build()));
        // Each value goes to its account in the request; the dpp account D is set but gets no row
        // in this case.
        ControlPaymentApplicationRequest request = ControlPaymentApplicationRequest.builder().initialDate(DAY)
                .toDate(DAY.plusDays(1)).capitalAccount("C").gmfAccount("G").rteFteAccount("R").dppAccount("D")
                .accountsReceivableAccount("AR").build();

        StepVerifier.create(new GetPaymentApplicationInfoUseCase(applications, view).getPaymentApplicationInfoUseCase(request))
                .assertNext(rows -> assertEquals(List.of(row(5L, "C", "400"), row(5L, "G", "1.6"), row(null, "AR", "20")), rows))
                .verifyComplete();
    }

    /**
     * Every expected row carries application 70, DAY and client document 800, all taken from the
     * stubbed application.
     */
    private static ControlPaymentApplication row(Long obligationId, String account, String value) {
        return new ControlPaymentApplication(70L, DAY, "800", obligationId, account, new BigDecimal(value));
    }

    @Test
    void collectionReportListsPendingPaymentsFromTheInitialDateAndRejectsABadDate() {
        PaymentRestService payments = mock(PaymentRestService.class);
        // Payment 1 was created the day before the initial date and payment 2 on that date.
        when(payments.findAllPaymentPendingAllPayers()).thenReturn(Flux.just(
                PaymentBase.builder().id(1L).createdAt(DAY.minusDays(1)).build(),
                PaymentBase.builder().id(2L).createdAt(DAY).value(BigDecimal.TEN).build()));
        GetCollectionAccountInfoUseCase useCase = new GetCollectionAccountInfoUseCase(payments);

        StepVerifier.create(useCase.getCollectionAccountInfoUseCase("2026-12-10", "ACC-1"))
                .assertNext(rows -> {
                    // Only payment 2 is listed, and the account number argument is copied into its
                    // row.
                    assertEquals(1, rows.size());
                    assertEquals(2L, rows.get(0).getPaymentId());
                    assertEquals("ACC-1", rows.get(0).getAccountNumber());
                })
                .verifyComplete();
        // A date not in ISO yyyy-MM-dd form ends the Mono with DateTimeParseException rather than
        // throwing from the call.
        StepVerifier.create(useCase.getCollectionAccountInfoUseCase("10/12/2026", "ACC-1"))
                .verifyError(DateTimeParseException.class);
    }

    @Test
    void balanceDetailUploadsOneFilePerTypeTheReportServiceAnswers() {
        S3Operation s3 = mock(S3Operation.class);
        AccountingBalanceReportGateway report = mock(AccountingBalanceReportGateway.class);
        // PROVIDER has data and PAYER answers empty, so exactly one file is expected.
        when(report.getData("PROVIDER", DAY)).thenReturn(Mono.just("a;b\n".getBytes()));
        when(report.getData("PAYER", DAY)).thenReturn(Mono.empty());
        when(s3.uploadObject(any(), any(), any())).thenReturn(Mono.just(true));
        // Dependencies this upload does not touch are passed as null, and the last argument names
        // the target bucket.
        UploadReportFile useCase = new UploadReportFile(s3, report, null, null, null, null, null, null, "bucket");

        StepVerifier.create(useCase.uploadReportAccountBalanceDetail(DAY)).verifyComplete();
        // The key is the type plus DAY as yyyyMMdd, placed under
        // accounting-balance/balance-detail. verifyNoMoreInteractions proves that no PAYER upload
        // was made.
        verify(s3).uploadObject(eq("bucket"), eq("accounting-balance/balance-detail/PROVIDER_20261210.csv"), any());
        verifyNoMoreInteractions(s3);
    }
}
