package co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory;

import co.com.bancolombia.model.obligation.maintenance.Maintenance;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class EditRateValidityHistoryUseCase {

    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;

    public Flux<RateValidityHistory> editRateValidityHistory(List<Long> obligationIds, List<Maintenance> maintenanceTypes,
                                                             String requestId) {
        return Flux.error(new UnsupportedOperationException(
                "EditRateValidityHistoryUseCase.editRateValidityHistory not implemented yet"));
    }
}
