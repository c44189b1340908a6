/*
 * Previews and applies maintenances to obligations through the shared MaintenanceRules.
 * validateMaintenance only computes before/after pairs and writes nothing. applyApproved first
 * requires the maintenance service to report the maintenance as APPROVED, then reloads the
 * obligations, applies the rules and saves each one. applyMaintenance passes those pairs to the
 * service's history. Because preview and apply call the same rules, an obligation that passes
 * validation fails apply only if its data or the approval changed in between.
 */
package co.com.bancolombia.usecase.obligation.maintenance;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.Maintenance;
import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenance;
import co.com.bancolombia.model.obligation.maintenance.exception.MaintenanceException;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ApplyMaintenanceUseCase {

    /**
     * The state text the maintenance service must report before applyApproved writes anything.
     */
    private static final String APPROVED = "APPROVED";

    private final MaintenanceService maintenanceService;
    private final ObligationReaderRepository obligationReaderRepository;
    private final ObligationRepository obligationRepository;

    /**
     * Preview only. It fails with MaintenanceException when the ids are empty or unknown, the
     * types are empty, an obligation is not active, a value does not parse, or a new due date is
     * not after executionDate.
     */
    public Mono<List<BeforeAndAfterObligation>> validateMaintenance(List<Maintenance> maintenanceTypes,
                                                                    List<Long> obligationIds,
                                                                    LocalDate executionDate) {
        return MaintenanceRules.changes(obligationReaderRepository, obligationIds, maintenanceTypes, executionDate);
    }

    /**
     * Applies the maintenance to the obligations and saves their before and after in the maintenance
     * service; answers what the service saved.
     */
    public Mono<List<ObligationMaintenance>> applyMaintenance(Long maintenanceId, List<Maintenance> maintenanceTypes,
                                                              List<Long> obligationIds, LocalDate executionDate,
                                                              String requestId) {
        // A failed approval or rule check ends the chain before saveMaintenanceHistory, so no
        // history is recorded for it.
        return applyApproved(maintenanceId, maintenanceTypes, obligationIds, executionDate)
                .flatMap(changes -> maintenanceService.saveMaintenanceHistory(changes, maintenanceId));
    }

    /**
     * Checks that the maintenance is approved in the maintenance service, then writes the changed
     * obligations and gives each before and after.
     */
    public Mono<List<BeforeAndAfterObligation>> applyApproved(Long maintenanceId, List<Maintenance> maintenanceTypes,
                                                              List<Long> obligationIds, LocalDate executionDate) {
        // An empty getMaintenance and a state other than APPROVED both end in the same
        // not-approved error. then() subscribes to the obligation lookup only after this check
        // passes.
        return maintenanceService.getMaintenance(maintenanceId)
                .filter(detail -> APPROVED.equals(detail.getState()))
                .switchIfEmpty(Mono.error(() -> new MaintenanceException(
                        "El mantenimiento " + maintenanceId + " no está aprobado")))
                .then(MaintenanceRules.obligations(obligationReaderRepository, obligationIds))
                .flatMapMany(Flux::fromIterable)
                .concatMap(before -> obligationRepository.save(MaintenanceRules
                                .apply(before, maintenanceTypes, executionDate).toBuilder()
                                .updatedAt(LocalDateTime.now()).build())
                        .map(after -> MaintenanceRules.pair(before, after)))
                .collectList();
    }
}
