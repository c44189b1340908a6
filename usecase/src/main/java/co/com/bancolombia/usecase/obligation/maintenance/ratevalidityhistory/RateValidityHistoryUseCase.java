package co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.maintenance.Maintenance;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class RateValidityHistoryUseCase {

    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;
    private final ObligationReaderRepository obligationReaderRepository;

    public Flux<RateValidityHistory> create(List<Long> obligationIds, List<Maintenance> maintenanceTypes,
                                            String requestId) {
        return Flux.error(new UnsupportedOperationException(
                "RateValidityHistoryUseCase.create not implemented yet"));
    }
}
