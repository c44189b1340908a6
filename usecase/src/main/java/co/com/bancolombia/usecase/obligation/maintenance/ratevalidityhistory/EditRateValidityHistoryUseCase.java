/*
 * Rewrites the obligations' pending rate histories in place with the remunerative-rate change
 * taken from a maintenance's types. The change is found before anything is read, so a missing
 * change stops the flow with no reads or writes.
 */
package co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory;

import co.com.bancolombia.model.obligation.maintenance.Maintenance;
import co.com.bancolombia.model.obligation.maintenance.exception.MaintenanceException;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryRepository;
import co.com.bancolombia.usecase.obligation.maintenance.MaintenanceRules;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class EditRateValidityHistoryUseCase {

    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;
    private final RateValidityHistoryRepository rateValidityHistoryRepository;

    /**
     * Gives the pending history of each obligation the maintenance's new rate and start date.
     */
    public Flux<RateValidityHistory> editRateValidityHistory(List<Long> obligationIds, List<Maintenance> maintenanceTypes,
                                                             String requestId) {
        // fromCallable turns the thrown "no remunerative change" into an error signal instead of
        // throwing when the method is called.
        return Mono.fromCallable(() -> MaintenanceRules.remunerativeRate(maintenanceTypes))
                .flatMapMany(maintenance -> rateValidityHistoryReaderService
                        .getStateIdObligation(obligationIds, RateValidityHistory.PENDING)
                        .switchIfEmpty(Flux.error(() -> new MaintenanceException(
                                "Las obligaciones " + obligationIds + " no tienen cambios de tasa pendientes")))
                        .concatMap(pending -> rateValidityHistoryRepository.save(pending.toBuilder()
                                .rate(MaintenanceRules.rate(maintenance))
                                .startDate(MaintenanceRules.startDate(maintenance))
                                .requestId(Optional.ofNullable(requestId).orElse(pending.getRequestId()))
                                .build())));
    }
}
