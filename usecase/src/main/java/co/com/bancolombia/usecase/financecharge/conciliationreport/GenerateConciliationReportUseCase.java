package co.com.bancolombia.usecase.financecharge.conciliationreport;

import co.com.bancolombia.model.financecharge.conciliationreport.ConciliationReport;
import co.com.bancolombia.model.financecharge.gateways.ControlFinanceChargeAsyncService;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GenerateConciliationReportUseCase {

    private final FinanceChargeReaderRepository financeChargeReaderRepository;
    private final ControlFinanceChargeAsyncService controlFinanceChargeAsyncService;

    public Mono<List<ConciliationReport>> generateReport(LocalDate processDate, boolean isControl) {
        return Mono.error(new UnsupportedOperationException("GenerateConciliationReportUseCase.generateReport not implemented yet"));
    }
}
