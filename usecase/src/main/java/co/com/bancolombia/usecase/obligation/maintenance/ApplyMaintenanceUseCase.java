package co.com.bancolombia.usecase.obligation.maintenance;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.Maintenance;
import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenance;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ApplyMaintenanceUseCase {

    private final MaintenanceService maintenanceService;
    private final ObligationReaderRepository obligationReaderRepository;

    public Mono<List<BeforeAndAfterObligation>> validateMaintenance(List<Maintenance> maintenanceTypes,
                                                                    List<Long> obligationIds,
                                                                    LocalDate executionDate) {
        return Mono.error(new UnsupportedOperationException(
                "ApplyMaintenanceUseCase.validateMaintenance not implemented yet"));
    }

    public Mono<List<ObligationMaintenance>> applyMaintenance(Long maintenanceId, List<Maintenance> maintenanceTypes,
                                                              List<Long> obligationIds, LocalDate executionDate,
                                                              String requestId) {
        return Mono.error(new UnsupportedOperationException(
                "ApplyMaintenanceUseCase.applyMaintenance not implemented yet"));
    }
}
