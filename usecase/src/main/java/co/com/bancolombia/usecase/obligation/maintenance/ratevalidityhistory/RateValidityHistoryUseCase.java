/*
 * Creates pending remunerative-rate histories from a maintenance's remunerative change. It refuses
 * when any of the obligations already has a pending history. It then loads them through
 * MaintenanceRules.obligations, which also rejects empty or unknown ids, and saves one history per
 * obligation in the reader's order.
 */
package co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.maintenance.Maintenance;
import co.com.bancolombia.model.obligation.maintenance.exception.MaintenanceException;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryRepository;
import co.com.bancolombia.usecase.obligation.maintenance.MaintenanceRules;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class RateValidityHistoryUseCase {

    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;
    private final ObligationReaderRepository obligationReaderRepository;
    private final RateValidityHistoryRepository rateValidityHistoryRepository;

    /**
     * One pending history per obligation with the new remunerative rate, from the maintenance's
     * start date (today when absent) to the obligation's net due date.
     */
    public Flux<RateValidityHistory> create(List<Long> obligationIds, List<Maintenance> maintenanceTypes,
                                            String requestId) {
        // Types without a remunerative change give an error signal before any read.
        return Mono.fromCallable(() -> MaintenanceRules.remunerativeRate(maintenanceTypes))
                .flatMapMany(maintenance -> rateValidityHistoryReaderService
                        .getStateIdObligation(obligationIds, RateValidityHistory.PENDING).next()
                        .flatMap(pending -> Mono.error(new MaintenanceException("La obligación "
                                + pending.getObligationId() + " ya tiene un cambio de tasa pendiente")))
                        .then(MaintenanceRules.obligations(obligationReaderRepository, obligationIds))
                        .flatMapIterable(obligations -> obligations)
                        .concatMap(obligation -> rateValidityHistoryRepository.save(RateValidityHistory.builder()
                                .obligationId(obligation.getId())
                                .financeChargeTypeId(RateValidityHistory.REMUNERATIVE_TYPE)
                                .rate(MaintenanceRules.rate(maintenance))
                                .startDate(MaintenanceRules.startDate(maintenance))
                                .endingDate(obligation.getNetDueDate())
                                .state(RateValidityHistory.PENDING)
                                .requestId(requestId)
                                .build())));
    }
}
