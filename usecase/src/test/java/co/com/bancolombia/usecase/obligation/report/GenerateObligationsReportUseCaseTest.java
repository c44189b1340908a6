/*
 * Checks the defaults and paging of the obligation report use case. A resume with no payment date
 * is queried as of today and gives zeros when there are no rows. The report by date and document
 * counts pages from zero, so page 2 with size 10 becomes offset 20. The instruction-application
 * queries count pages from one, so the same page gives offset 10, and today's date is used as the
 * payment date when none is given.
 */
package co.com.bancolombia.usecase.obligation.report;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;
import co.com.bancolombia.model.obligation.obligationsforinstructionapp.ObligationsForInstructionApplicationRequest;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

class GenerateObligationsReportUseCaseTest {

    private static final LocalDate DATE = LocalDate.of(2026, 11, 20);

    private final ViewObligationReportRepository repository = mock(ViewObligationReportRepository.class);
    private final GenerateObligationsReportUseCase useCase = new GenerateObligationsReportUseCase(repository);

    /**
     * Builds a report row with only id, days past due, principal and total balance set.
     */
    private static Obligation row(long id, int daysPastDue, String principal, String totalBalance) {
        return Obligation.builder().id(id).daysPastDue(daysPastDue).principalBalance(new BigDecimal(principal))
                .totalBalance(new BigDecimal(totalBalance)).build();
    }

    @Test
    void resumeWithoutDateIsAsOfTodayAndZeroWithoutObligations() {
        // The stub expects today's date, the empty document and null for both paging arguments.
        when(repository.findReport(LocalDate.now(), "", null, null)).thenReturn(Flux.empty());

        // The payment application has only an empty document and no payment date.
        StepVerifier.create(useCase.getObligationResume(PaymentApplication.builder().clientDocument("").build()))
                .expectNextMatches(resume -> resume.getTotalBalance().signum() == 0 && resume.getDaysPastDue() == 0)
                .verifyComplete();
    }

    @Test
    void reportPagesFromZeroAndInstructionApplicationFromOneOnTodayByDefault() {
        // Page 2 × size 10 = offset 20, with a limit of 10.
        when(repository.findReport(DATE, "900", 10, 20L)).thenReturn(Flux.just(row(3, 0, "1", "1")));
        // Counting from one, (2 − 1) × 10 = offset 10.
        when(repository.findForInstructionApplication(any(), eq(10L))).thenReturn(Flux.just(row(4, 0, "1", "1")));
        // The count stub matches only a request dated today, although the request below has no
        // payment date. So the test expects the use case to fill in today.
        when(repository.countForInstructionApplication(
                eq(ObligationsForInstructionApplicationRequest.builder().page(2).size(10).paymentDate(LocalDate.now()).build())))
                .thenReturn(Mono.just(11L));
        ObligationsForInstructionApplicationRequest request = ObligationsForInstructionApplicationRequest.builder()
                .page(2).size(10).build();

        StepVerifier.create(useCase.getObligationsReportByDateAndDocument(2, 10,
                PaymentApplication.builder().paymentDate(DATE).clientDocument("900").build())).expectNextCount(1).verifyComplete();
        StepVerifier.create(useCase.findObligationsForInstructionApplication(request)).expectNextCount(1).verifyComplete();
        // The count from the repository, 11, must pass through unchanged.
        StepVerifier.create(useCase.obligationsCount(request)).expectNext(11L).verifyComplete();
    }
}
