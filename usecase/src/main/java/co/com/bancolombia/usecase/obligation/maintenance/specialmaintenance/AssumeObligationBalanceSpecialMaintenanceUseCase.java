package co.com.bancolombia.usecase.obligation.maintenance.specialmaintenance;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;
import co.com.bancolombia.model.obligation.maintenance.specialmaintenance.SpecialMaintenance;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class AssumeObligationBalanceSpecialMaintenanceUseCase {

    private final MaintenanceService maintenanceService;
    private final ObligationReaderRepository obligationReaderRepository;

    public Mono<List<SpecialMaintenance>> assumeObligationBalanceSpecialMaintenance(
            List<SpecialMaintenance> specialMaintenances, String maintenanceTypeCode) {
        return Mono.error(new UnsupportedOperationException(
                "AssumeObligationBalanceSpecialMaintenanceUseCase.assumeObligationBalanceSpecialMaintenance not implemented yet"));
    }
}
