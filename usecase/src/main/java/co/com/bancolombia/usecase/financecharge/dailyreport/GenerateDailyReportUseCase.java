package co.com.bancolombia.usecase.financecharge.dailyreport;

import co.com.bancolombia.model.financecharge.dailyreports.financechargediaryreport.FinanceChargeDiaryReport;
import co.com.bancolombia.model.financecharge.dailyreports.gateways.DailyReportsStaticInfoRepository;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GenerateDailyReportUseCase {

    private final DailyReportsStaticInfoRepository dailyReportsStaticInfoRepository;
    private final FinanceChargeReaderRepository financeChargeReaderRepository;

    // The three-argument form (the Jasper service's) will delegate to the four-argument one.
    public Flux<FinanceChargeDiaryReport> generateDailyReport(LocalDate startDate, LocalDate endDate, Integer typeId) {
        return Flux.error(new UnsupportedOperationException("GenerateDailyReportUseCase.generateDailyReport not implemented yet"));
    }

    public Flux<FinanceChargeDiaryReport> generateDailyReport(LocalDate startDate, LocalDate endDate, Integer typeId, String type) {
        return Flux.error(new UnsupportedOperationException("GenerateDailyReportUseCase.generateDailyReport not implemented yet"));
    }

    public Mono<Boolean> validateDailyReport(LocalDate startDate, LocalDate endDate, Integer typeId) {
        return Mono.error(new UnsupportedOperationException("GenerateDailyReportUseCase.validateDailyReport not implemented yet"));
    }
}
