/*
 * Reads the obligation report view for a client, a provider or a payment date, turning page
 * numbers into row offsets before each repository call. Paging differs by method: the report,
 * invoice and provider queries count pages from 0 (offset = page * size), while the
 * instruction-application query counts from 1 (offset = (page - 1) * size). getObligationResume
 * folds every report row into one Obligation whose money fields are sums and whose days past due
 * is the largest.
 */
package co.com.bancolombia.usecase.obligation.report;

import co.com.bancolombia.model.client.Client;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.filter.ObligationFilter;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;
import co.com.bancolombia.model.obligation.obligationsforinstructionapp.ObligationsForInstructionApplicationRequest;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Optional;
import java.util.function.Function;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GenerateObligationsReportUseCase {

    private final ViewObligationReportRepository viewObligationReportRepository;

    // the client's obligations as of the payment date, page counted from 0
    public Flux<Obligation> getObligationsReportByDateAndDocument(Integer page, Integer size, PaymentApplication filter) {
        // The product is taken as long so a large page times size cannot overflow int; page 2 with
        // size 20 asks for 20 rows from offset 40. A null page or size fails when unboxed.
        return viewObligationReportRepository.findReport(filter.getPaymentDate(), filter.getClientDocument(),
                size, (long) page * size);
    }

    public Mono<Long> getCount(String documentNumber) {
        return viewObligationReportRepository.countByDocument(documentNumber);
    }

    // the client's obligations past their net due date on the payment date
    public Flux<Obligation> getObligationsExpired(PaymentApplication filter) {
        // Null limit and offset fetch every row; a row is then kept only when its days past due is
        // above zero.
        return viewObligationReportRepository.findReport(filter.getPaymentDate(), filter.getClientDocument(), null, null)
                .filter(obligation -> obligation.getDaysPastDue() > 0);
    }

    // the invoice numbers of a provider's obligations, page counted from 0
    public Flux<String> findNumberInvoices(ObligationFilter obligationFilter) {
        // The column name tells the repository which number to list; the 0-based offset comes from
        // the filter's own page and size.
        return viewObligationReportRepository.findNumbers("invoice_number", obligationFilter,
                (long) obligationFilter.getPage() * obligationFilter.getSize());
    }

    public Flux<Client> findAllProvidersOfObligation(Integer page, Integer size, String filter) {
        return viewObligationReportRepository.findClientsByRole(ViewObligationReportRepository.PROVIDER, filter, size, (long) page * size);
    }

    public Flux<Client> findAllHolderOfObligation() {
        return viewObligationReportRepository.findClientsByRole(ViewObligationReportRepository.HOLDER, null, null, null);
    }

    // the totals of the client's obligations as of the date (today when absent); the largest days past due
    public Mono<Obligation> getObligationResume(PaymentApplication filter) {
        LocalDate date = Optional.ofNullable(filter.getPaymentDate()).orElse(LocalDate.now());
        // Each total field starts at zero so sum always has a value to add to; when the client has
        // no rows, reduce emits this seed unchanged.
        Obligation zero = Obligation.builder().daysPastDue(0).invoiceValue(BigDecimal.ZERO)
                .disbursementValue(BigDecimal.ZERO).discountValue(BigDecimal.ZERO).principalBalance(BigDecimal.ZERO)
                .remunerativeBalance(BigDecimal.ZERO).moratoriumBalance(BigDecimal.ZERO)
                .receivablesBalance(BigDecimal.ZERO).totalBalance(BigDecimal.ZERO).build();
        return viewObligationReportRepository.findReport(date, filter.getClientDocument(), null, null)
                .reduce(zero, GenerateObligationsReportUseCase::add);
    }

    /**
     * Example: rows with 5 and 12 days past due and invoice values 100 and 250 give 12 days and an
     * invoice total of 350.
     */
    private static Obligation add(Obligation total, Obligation obligation) {
        return total.toBuilder()
                .daysPastDue(Math.max(total.getDaysPastDue(), obligation.getDaysPastDue()))
                .invoiceValue(sum(total, obligation, Obligation::getInvoiceValue))
                .disbursementValue(sum(total, obligation, Obligation::getDisbursementValue))
                .discountValue(sum(total, obligation, Obligation::getDiscountValue))
                .principalBalance(sum(total, obligation, Obligation::getPrincipalBalance))
                .remunerativeBalance(sum(total, obligation, Obligation::getRemunerativeBalance))
                .moratoriumBalance(sum(total, obligation, Obligation::getMoratoriumBalance))
                .receivablesBalance(sum(total, obligation, Obligation::getReceivablesBalance))
                .totalBalance(sum(total, obligation, Obligation::getTotalBalance))
                .build();
    }

    private static BigDecimal sum(Obligation total, Obligation obligation, Function<Obligation, BigDecimal> field) {
        // A null field on the incoming row counts as zero; the running total's field is never null
        // because the seed sets each of them.
        return field.apply(total).add(Optional.ofNullable(field.apply(obligation)).orElse(BigDecimal.ZERO));
    }

    // balances as of the payment date (today when absent), page counted from 1
    public Flux<Obligation> findObligationsForInstructionApplication(ObligationsForInstructionApplicationRequest request) {
        // Page 1 gives offset 0; page 3 with size 10 gives offset 20.
        return viewObligationReportRepository.findForInstructionApplication(onPaymentDate(request),
                (long) (request.getPage() - 1) * request.getSize());
    }

    public Mono<Long> obligationsCount(ObligationsForInstructionApplicationRequest request) {
        // Counts with the same defaulted date as findObligationsForInstructionApplication, so the
        // count and the pages agree.
        return viewObligationReportRepository.countForInstructionApplication(onPaymentDate(request));
    }

    private static ObligationsForInstructionApplicationRequest onPaymentDate(ObligationsForInstructionApplicationRequest request) {
        // A request that already has a payment date is passed on as the same object; otherwise a
        // copy gets today's date.
        return request.getPaymentDate() != null ? request
                : request.toBuilder().paymentDate(LocalDate.now()).build();
    }
}
