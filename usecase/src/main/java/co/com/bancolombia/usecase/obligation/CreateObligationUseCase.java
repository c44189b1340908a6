/*
 * Creates the obligations of a disbursement. It checks that the business relationship has a
 * product modality, saves one invoice header with the application number and date, and then saves
 * one obligation per invoice, linked to that header's id, in invoice order. Each emitted
 * obligation gets the modality's sequence and the application date, and all of them are collected
 * into one list. toObligation builds each obligation's fields from the disbursement detail and its
 * invoice.
 */
package co.com.bancolombia.usecase.obligation;

import co.com.bancolombia.model.invoiceheader.InvoiceHeader;
import co.com.bancolombia.model.obligation.DisbursementDetail;
import co.com.bancolombia.model.obligation.Invoice;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.product.gateways.ProductModalityRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class CreateObligationUseCase {

    private final ObligationRepository obligationRepository;
    private final ProductModalityRepository productModalityRepository;

    // Must emit a value: the HTTP handler builds its response in flatMap on the result.
    public Mono<List<Obligation>> createObligations(DisbursementDetail disbursementDetail) {
        // A missing modality becomes an IllegalArgumentException before anything is saved. The
        // header is saved even when the invoice list is null or empty, and the result is then an
        // empty list rather than no value. concatMap saves the invoices one at a time, and a
        // failed save stops the remaining ones. The sequence and application date are set on what
        // saveWithInvoice emits.
        return productModalityRepository.getProductModalityByBusinessRelationsId(disbursementDetail.getBusinessRelationshipId())
                .switchIfEmpty(Mono.error(new IllegalArgumentException(
                        "No existe modalidad de producto para la relacion de negocio " + disbursementDetail.getBusinessRelationshipId())))
                .flatMap(productModality -> obligationRepository.saveInvoiceHeader(InvoiceHeader.builder()
                                .applicationNumber(disbursementDetail.getApplicationNumber())
                                .applicationDate(disbursementDetail.getApplicationDate())
                                .build())
                        .flatMapMany(header -> Flux.fromIterable(Optional.ofNullable(disbursementDetail.getInvoices()).orElse(List.of()))
                                .concatMap(invoice -> obligationRepository.saveWithInvoice(
                                        toObligation(disbursementDetail, invoice), invoice, header.getId())))
                        .map(obligation -> obligation.toBuilder()
                                .productModalitySequence(productModality.getSequence())
                                .applicationDate(disbursementDetail.getApplicationDate())
                                .build())
                        .collectList());
    }

    /**
     * A new obligation is PENDING until its disbursement is activated; the new values of the invoice
     * (after the disbursement's recalculation) win over the first ones, and the balance starts at the
     * disbursed value.
     */
    static Obligation toObligation(DisbursementDetail detail, Invoice invoice) {
        // The recalculated value wins when present. With a disbursement value of 1,000,000 and a
        // new value of 980,000, both disbursementValue and principalBalance become 980,000; with
        // no new value both are 1,000,000.
        BigDecimal disbursementValue = Optional.ofNullable(invoice.getNewDisbursementValue()).orElse(invoice.getDisbursementValue());
        // createdAt falls back to today when the application date is null. The one remunerative EA
        // rate fills both remunerativeRate and fixedRemunerativeRate, and the discount likewise
        // prefers newDiscount. Every balance and accrued amount starts at zero, and the SVF number
        // fills both invoiceNumber and numberSvf.
        return Obligation.builder()
                .clientId(detail.getClientId())
                .businessRelationshipId(detail.getBusinessRelationshipId())
                .createdAt(Optional.ofNullable(detail.getApplicationDate()).orElse(LocalDate.now()))
                .updatedAt(LocalDateTime.now())
                .invoiceDueDate(invoice.getDueDate())
                .totalDueDate(invoice.getTotalDueDate())
                .netDueDate(invoice.getNetDueDate())
                .base(detail.getBase())
                .invoiceValue(invoice.getValue())
                .discountRate(invoice.getDiscountRate())
                .remunerativeRate(detail.getRemunerativeRateEA())
                .fixedRemunerativeRate(detail.getRemunerativeRateEA())
                .prepaymentRate(detail.getPrepaymentRateEA())
                .providerRate(detail.getProviderRateEA())
                .discountValue(Optional.ofNullable(invoice.getNewDiscount()).orElse(invoice.getDiscount()))
                .disbursementValue(disbursementValue)
                .principalBalance(disbursementValue)
                .remunerativeBalance(BigDecimal.ZERO)
                .moratoriumBalance(BigDecimal.ZERO)
                .receivablesBalance(BigDecimal.ZERO)
                .accruedAmortized(BigDecimal.ZERO)
                .accruedRemunerative(BigDecimal.ZERO)
                .accruedMoratorium(BigDecimal.ZERO)
                .state(ObligationStatus.PENDING)
                .invoiceNumber(invoice.getNumberSVF())
                .numberSvf(invoice.getNumberSVF())
                .build();
    }
}
