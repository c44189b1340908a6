package co.com.bancolombia.usecase.financecharge.dailyreport;

import co.com.bancolombia.model.generatereport.dailyfinancecharges.gateways.DailyFinanceChargesAsyncService;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class EnqueueDailyFinanceChargeUseCase {

    private final DailyFinanceChargesAsyncService dailyFinanceChargesAsyncService;

    public Mono<Void> enqueueAllDailyReports(LocalDate startDate, LocalDate endDate) {
        return Mono.error(new UnsupportedOperationException("EnqueueDailyFinanceChargeUseCase.enqueueAllDailyReports not implemented yet"));
    }

    public Mono<Void> enqueueDailyReport(LocalDate startDate, LocalDate endDate, Integer typeId, String type) {
        return Mono.error(new UnsupportedOperationException("EnqueueDailyFinanceChargeUseCase.enqueueDailyReport not implemented yet"));
    }
}
