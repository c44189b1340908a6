package co.com.bancolombia.usecase.financecharge.calculate;

import co.com.bancolombia.model.financecharge.CalculationInfo;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GenerateFinanceChargeUseCase {

    private final FinanceChargeReaderRepository financeChargeReaderRepository;
    private final ObligationReaderRepository obligationReaderRepository;
    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;

    public Flux<Obligation> updateByObligationsIds(CalculationInfo calculationInfo, List<Long> obligationIds, Boolean isView) {
        return Flux.error(new UnsupportedOperationException("GenerateFinanceChargeUseCase.updateByObligationsIds not implemented yet"));
    }

    // The three-argument form (no client document) will delegate to the four-argument one.
    public Flux<CalculationInfo> calculateDaily(LocalDate processDate, String obligationId, String meshClosingHourParameter) {
        return Flux.error(new UnsupportedOperationException("GenerateFinanceChargeUseCase.calculateDaily not implemented yet"));
    }

    public Flux<CalculationInfo> calculateDaily(LocalDate processDate, String obligationId, String meshClosingHourParameter,
                                                String clientDocument) {
        return Flux.error(new UnsupportedOperationException("GenerateFinanceChargeUseCase.calculateDaily not implemented yet"));
    }

    public Mono<Boolean> validateFebruaryDays(CalculationInfo calculationInfo, LocalDate processDate) {
        return Mono.error(new UnsupportedOperationException("GenerateFinanceChargeUseCase.validateFebruaryDays not implemented yet"));
    }

    public Mono<Obligation> calculateByObligation(CalculationInfo calculationInfo) {
        return Mono.error(new UnsupportedOperationException("GenerateFinanceChargeUseCase.calculateByObligation not implemented yet"));
    }
}
