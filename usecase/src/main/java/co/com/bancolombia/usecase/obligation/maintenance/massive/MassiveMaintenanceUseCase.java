package co.com.bancolombia.usecase.obligation.maintenance.massive;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;
import co.com.bancolombia.model.obligation.maintenance.massive.MassiveMaintenance;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;
import reactor.util.function.Tuple2;

@RequiredArgsConstructor
public class MassiveMaintenanceUseCase {

    private final MaintenanceService maintenanceService;
    private final ObligationReaderRepository obligationReaderRepository;
    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;

    public Mono<MassiveMaintenance> validationsMassiveMaintenance(MassiveMaintenance massiveMaintenance) {
        return Mono.error(new UnsupportedOperationException(
                "MassiveMaintenanceUseCase.validationsMassiveMaintenance not implemented yet"));
    }

    public Mono<MassiveMaintenance> validationsRateValidityHistory(MassiveMaintenance massiveMaintenance) {
        return Mono.error(new UnsupportedOperationException(
                "MassiveMaintenanceUseCase.validationsRateValidityHistory not implemented yet"));
    }

    public Mono<MassiveMaintenance> validationsApprovedMassiveMaintenance(MassiveMaintenance massiveMaintenance) {
        return Mono.error(new UnsupportedOperationException(
                "MassiveMaintenanceUseCase.validationsApprovedMassiveMaintenance not implemented yet"));
    }

    public Mono<Tuple2<MassiveMaintenance, List<BeforeAndAfterObligation>>> reportObligations(
            MassiveMaintenance massiveMaintenance) {
        return Mono.error(new UnsupportedOperationException(
                "MassiveMaintenanceUseCase.reportObligations not implemented yet"));
    }

    public Mono<Tuple2<MassiveMaintenance, List<BeforeAndAfterObligation>>> applyApprovedMassiveMaintenance(
            MassiveMaintenance massiveMaintenance) {
        return Mono.error(new UnsupportedOperationException(
                "MassiveMaintenanceUseCase.applyApprovedMassiveMaintenance not implemented yet"));
    }
}
