/*
 * Reads every finance charge created within the process date and groups the charges by obligation
 * id. Each group becomes one auto-retention concept, and all concepts are sent together as a
 * single factoring movement created on that date. The TreeMap keeps the concepts in ascending
 * obligation id order. The withholding tax is fetched once per run, and only after the day is
 * known to have charges.
 */
package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.AccountingConcept;
import co.com.bancolombia.model.accounting.AccountingMovement;
import co.com.bancolombia.model.assessment.Assessment;
import co.com.bancolombia.model.assessment.gateways.AssessmentService;
import co.com.bancolombia.model.financecharge.ControlFinanceCharge;
import co.com.bancolombia.model.financecharge.gateways.AccountingMovementService;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.usecase.financecharge.FinanceChargeDates;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

import static co.com.bancolombia.usecase.accounting.AccountingCodes.*;

/**
 * The auto-retention of a day: the withholding tax rate applied to the daily finance charges each
 * obligation accrued that day, one concept per obligation under its holder's document. A day
 * without charges sends nothing.
 */
@RequiredArgsConstructor
public class GenerateAutoRetentionAccountingMovementUseCase {

    private final FinanceChargeReaderRepository financeChargeReaderRepository;
    private final AssessmentService assessmentService;
    private final AccountingMovementService accountingMovementService;

    /**
     * Completes empty without sending anything when no charges are read. collectMultimap still
     * emits an empty map in that case, and the filter drops it, so neither the assessment service
     * nor the movement service is called.
     */
    public Mono<Void> generateAutoRetentionAccountingMovement(LocalDate processDate) {
        // The day runs from midnight to its last microsecond, and the reader includes both ends.
        return financeChargeReaderRepository
                .getFinanceChargesByDate(processDate.atStartOfDay(), FinanceChargeDates.endOfDay(processDate))
                .collectMultimap(ControlFinanceCharge::getObligationId, charge -> charge, TreeMap::new)
                .filter(chargesByObligation -> !chargesByObligation.isEmpty())
                .flatMap(chargesByObligation -> assessmentService.getWithholdingTax()
                        .map(tax -> concepts(chargesByObligation, tax)))
                .flatMap(concepts -> accountingMovementService.generateAccountingMovement(AccountingMovement.builder()
                        .product(PRODUCT_FACTORING)
                        .process(PROCESS_AUTO_RETENTION)
                        .event(EVENT_AUTO_RETENTION)
                        .scenario(SCENARIO_AUTO_RETENTION)
                        .createdAt(processDate)
                        .concepts(concepts)
                        .build()));
    }

    private static List<AccountingConcept> concepts(Map<Long, Collection<ControlFinanceCharge>> chargesByObligation,
                                                    Assessment tax) {
        return chargesByObligation.values().stream()
                .map(charges -> {
                    // Each group holds at least one charge, because the multimap only creates a
                    // key along with its value. The first charge supplies the document and the
                    // obligation id.
                    ControlFinanceCharge first = charges.iterator().next();
                    // The obligation's charges are summed, and the sum times the tax value is
                    // rounded half-up to cents. For example, 1000.00 + 234.57 at a tax value of
                    // 0.025 gives 30.86425, which is stored as 30.86.
                    BigDecimal accrued = charges.stream().map(ControlFinanceCharge::getValue)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    return AccountingConcept.builder()
                            .concept(CONCEPT_AUTO_RETENTION)
                            .value(accrued.multiply(tax.getValue()).setScale(2, RoundingMode.HALF_UP))
                            .identification(first.getDocumentNumber())
                            .obligationId(first.getObligationId())
                            .build();
                })
                .toList();
    }
}
