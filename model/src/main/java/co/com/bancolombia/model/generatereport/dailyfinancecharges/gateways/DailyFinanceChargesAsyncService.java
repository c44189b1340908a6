/*
 * Asynchronous triggers for finance-charge creation, one for a date range with type and one for a
 * process date; each returns Mono<Void>, so completion or error only.
 */
package co.com.bancolombia.model.generatereport.dailyfinancecharges.gateways;

import java.time.LocalDate;

import reactor.core.publisher.Mono;

public interface DailyFinanceChargesAsyncService {

    Mono<Void> sendCreateDailyFinanceCharges(LocalDate startDate, LocalDate endDate, Integer typeId, String type);

    Mono<Void> sendCreateFinanceCharges(LocalDate processDate, String meshClosingHourParameter);
}
