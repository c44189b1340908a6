package co.com.bancolombia.usecase.financecharge.dailyreport;

import co.com.bancolombia.model.financecharge.dailyreports.gateways.DailyReportsStaticInfoRepository;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ListenerDailyReportGenerationUseCase {

    private final DailyReportsStaticInfoRepository dailyReportsStaticInfoRepository;
    private final ProcessLogV2Repository processLogV2Repository;

    public Mono<Void> manageEnqueueDailyReportGeneration(LocalDate startDate, LocalDate endDate, Integer typeId, String type) {
        return Mono.error(new UnsupportedOperationException("ListenerDailyReportGenerationUseCase.manageEnqueueDailyReportGeneration not implemented yet"));
    }

    public Mono<Void> discardDailyReportGeneration(LocalDate startDate, LocalDate endDate, String type) {
        return Mono.error(new UnsupportedOperationException("ListenerDailyReportGenerationUseCase.discardDailyReportGeneration not implemented yet"));
    }
}
