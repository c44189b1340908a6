/*
 * Gateway to the maintenance service: reads a maintenance's detail, whole or paged, its
 * special-maintenance entries and its before/after obligation history, and stores new history
 * pairs for a maintenance.
 */
package co.com.bancolombia.model.obligation.maintenance.gateway;

import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenance;
import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenanceHistory;
import co.com.bancolombia.model.obligation.maintenance.specialmaintenance.SpecialMaintenanceDetail;
import co.com.bancolombia.model.obligation.maintenance.view.ViewMaintenanceDetail;

import java.util.List;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface MaintenanceService {
    Mono<ViewMaintenanceDetail> getMaintenance(Long maintenanceId);

    Mono<ViewMaintenanceDetail> getMaintenanceWithPagination(Long maintenanceId, Integer page, Integer size);

    /**
     * The obligations list narrows the history to those obligation ids.
     */
    Flux<BeforeAndAfterObligation> getMaintenanceHistory(Long maintenanceId, List<Long> obligations);

    Flux<SpecialMaintenanceDetail> getSpecialMaintenance(Long maintenanceId);

    /**
     * Takes the before/after pairs of one maintenanceId and emits the stored snapshots as a single
     * List, not as a Flux.
     */
    Mono<List<ObligationMaintenance>> saveMaintenanceHistory(List<BeforeAndAfterObligation> beforeAndAfterObligations,
                                                             Long maintenanceId);

    /**
     * ObligationMaintenanceHistory declares no fields, so this Mono conveys only presence or
     * error.
     */
    Mono<ObligationMaintenanceHistory> totalMaintenanceHistory(Long maintenanceId);
}
