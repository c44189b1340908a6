package co.com.bancolombia.usecase.financecharge;

import co.com.bancolombia.model.generatereport.dailyfinancecharges.gateways.DailyFinanceChargesAsyncService;
import co.com.bancolombia.model.processlog.ProcessLogV2;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class CreateProcessDailyFinanceChargeUseCase {

    private final ProcessLogV2Repository processLogV2Repository;
    private final DailyFinanceChargesAsyncService dailyFinanceChargesAsyncService;

    public Mono<ProcessLogV2> processDailyFinanceCharge(LocalDate processDate, String meshClosingHourParameter, boolean recalculate) {
        return Mono.error(new UnsupportedOperationException("CreateProcessDailyFinanceChargeUseCase.processDailyFinanceCharge not implemented yet"));
    }
}
