/*
 * Read-side gateway for finance charges, built on Reactor types: single lookups return a Mono that
 * emits at most one value, and list queries return a Flux. Callers narrow results by obligation
 * id, charge type id, lists of process types and start/end date-time windows. Totals come back as
 * BigDecimal and the count as Integer.
 */
package co.com.bancolombia.model.financecharge.gateways;

import co.com.bancolombia.model.financecharge.ControlFinanceCharge;
import co.com.bancolombia.model.financecharge.FinanceCharge;
import co.com.bancolombia.model.financecharge.completedata.FinanceChargeComplete;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface FinanceChargeReaderRepository {

    Mono<FinanceCharge> getLastFinanceChargeByObligationAndType(Long obligationId, Integer typeId);

    Mono<FinanceCharge> findLastFinanceChargeAcceleration(Long obligationId);

    Mono<LocalDate> getLastPaymentApplicationDate(Long obligationId);

    /**
     * This query and countFinanceChargesByDateAndType take the same four arguments, so a caller
     * can count exactly the rows this streams.
     */
    Flux<FinanceCharge> getFinanceChargesByTypeTypeProcessAndDate(
            Integer typeId, List<String> processTypes, LocalDateTime startDatetime, LocalDateTime endDateTime);

    Flux<ControlFinanceCharge> getFinanceChargesByDate(LocalDateTime startDatetime, LocalDateTime endDateTime);

    Flux<FinanceCharge> getFinanceChargesByObligationId(Long obligationId);

    Mono<FinanceChargeComplete> getPreviousFinanceChargeByTypeTypeProcessAndDate(
            Integer typeId, LocalDate processDate, Long obligationId);

    /**
     * Unlike the other lookups, this one also takes a uuid string and a day count, and reduces to
     * one BigDecimal.
     */
    Mono<BigDecimal> getAccumulatedTotalValue(Integer typeId, Long obligationId, String uuid, Integer daysNumber);

    Mono<Integer> countFinanceChargesByDateAndType(
            Integer typeId, List<String> processTypes, LocalDateTime startDatetime, LocalDateTime endDateTime);
}
