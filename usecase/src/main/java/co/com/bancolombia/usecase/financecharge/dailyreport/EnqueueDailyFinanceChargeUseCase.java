/*
 * Queues daily finance-charge report commands through the async service. A single call sends one
 * command for a type id and name over a date range. The bulk call sends the three known types in
 * ascending id order, each after the previous send completes.
 */
package co.com.bancolombia.usecase.financecharge.dailyreport;

import co.com.bancolombia.model.generatereport.dailyfinancecharges.gateways.DailyFinanceChargesAsyncService;

import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class EnqueueDailyFinanceChargeUseCase {

    /**
     * The report types by id, as the finance-charge report routes name them.
     */
    private static final Map<Integer, String> REPORT_TYPES = new TreeMap<>(Map.of(
            1, "amortization",
            2, "remunerative-causation",
            3, "moratorium-causation"));

    private final DailyFinanceChargesAsyncService dailyFinanceChargesAsyncService;

    /**
     * One report command per report type for the range.
     */
    public Mono<Void> enqueueAllDailyReports(LocalDate startDate, LocalDate endDate) {
        // The TreeMap keeps the entries sorted by id, and concatMap waits for each send, so the
        // commands go out as 1, 2, 3. An error in one send stops the later ones.
        return Flux.fromIterable(REPORT_TYPES.entrySet())
                .concatMap(reportType -> enqueueDailyReport(startDate, endDate, reportType.getKey(), reportType.getValue()))
                .then();
    }

    public Mono<Void> enqueueDailyReport(LocalDate startDate, LocalDate endDate, Integer typeId, String type) {
        return dailyFinanceChargesAsyncService.sendCreateDailyFinanceCharges(startDate, endDate, typeId, type);
    }
}
