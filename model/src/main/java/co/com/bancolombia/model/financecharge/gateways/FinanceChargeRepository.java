/*
 * Write-side gateway for finance charges: saveAll stores a batch and streams back the stored rows,
 * while the find and delete pair select the same slice by obligation, process type and day range.
 */
package co.com.bancolombia.model.financecharge.gateways;

import co.com.bancolombia.model.financecharge.FinanceCharge;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Writer side of tbl_finance_charges; dates are the days the charges were created on (both ends
 * included).
 */
public interface FinanceChargeRepository {

    Flux<FinanceCharge> saveAll(List<FinanceCharge> financeCharges);

    Flux<FinanceCharge> findByObligationAndDates(Long obligationId, String processType, LocalDate startDate, LocalDate endDate);

    /**
     * Same four arguments as findByObligationAndDates; the Mono<Void> carries only completion or
     * error.
     */
    Mono<Void> deleteByObligationAndDates(Long obligationId, String processType, LocalDate startDate, LocalDate endDate);

    /**
     * Bounded by a LocalDateTime rather than a day, unlike the other lookups here.
     */
    Mono<FinanceCharge> findLastBefore(Long obligationId, Integer typeId, LocalDateTime before);

    Mono<LocalDate> findLastChargeDate(Long obligationId, String processType);
}
