package co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class ActivateRateValidityHistoryUseCase {

    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;
    private final ObligationReaderRepository obligationReaderRepository;

    public Flux<RateValidityHistory> activateRate(LocalDate date) {
        return Flux.error(new UnsupportedOperationException(
                "ActivateRateValidityHistoryUseCase.activateRate not implemented yet"));
    }
}
