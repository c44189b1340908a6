/*
 * Loads every obligation of an application, turns each into three accounting concepts, gathers
 * them into one list and sends a single movement built from that list to the movement service. The
 * returned Mono completes when that send completes, or completes empty without calling the service
 * when no concepts were built.
 */
package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.AccountingConcept;
import co.com.bancolombia.model.accounting.AccountingMovement;
import co.com.bancolombia.model.financecharge.gateways.AccountingMovementService;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

import static co.com.bancolombia.usecase.accounting.AccountingCodes.*;

/**
 * The disbursement movement of an application: for each of its obligations the capital owed by the
 * payer, the value disbursed to the provider and the discount; the scenario is the product
 * modality sequence. An application without obligations sends nothing.
 */
@RequiredArgsConstructor
public class GenerateAccountingMovementObligationUseCase {

    private final ObligationRepository obligationRepository;
    private final AccountingMovementService accountingMovementService;

    /**
     * The sequence becomes the movement's scenario, and a null sequence leaves the scenario null
     * instead of failing on unboxing. The movement's date is the JVM's current local date, not a
     * date taken from the obligations.
     */
    public Mono<Void> generateAccountingMovementByApplicationNumber(String applicationNumber, Integer sequence,
                                                                   String nitPayer, String nitProvider) {
        // Each obligation yields its concepts in the order capital, disbursement, discount, so two
        // obligations give six concepts in one movement. Capital carries the payer's
        // identification and the other two carry the provider's. If the lookup fails, the error
        // ends the Mono and nothing is sent.
        return obligationRepository.findAllByApplicationNumber(applicationNumber)
                .flatMapIterable(obligation -> List.of(
                        concept(CONCEPT_CAPITAL, obligation.getPrincipalBalance(), nitPayer, obligation),
                        concept(CONCEPT_DISBURSEMENT, obligation.getDisbursementValue(), nitProvider, obligation),
                        concept(CONCEPT_DISCOUNT, obligation.getDiscountValue(), nitProvider, obligation)))
                .collectList()
                .filter(concepts -> !concepts.isEmpty())
                .flatMap(concepts -> accountingMovementService.generateAccountingMovement(AccountingMovement.builder()
                        .product(PRODUCT_FACTORING)
                        .process(PROCESS_DISBURSEMENT)
                        .event(EVENT_DISBURSEMENT)
                        .scenario(sequence == null ? null : sequence.longValue())
                        .createdAt(LocalDate.now())
                        .concepts(concepts)
                        .build()));
    }

    /**
     * Builds one concept line that carries the obligation's id, with the value and identification
     * passed in as given.
     */
    private static AccountingConcept concept(Long concept, BigDecimal value, String identification,
                                             Obligation obligation) {
        return AccountingConcept.builder()
                .concept(concept)
                .value(value)
                .identification(identification)
                .obligationId(obligation.getId())
                .build();
    }
}
