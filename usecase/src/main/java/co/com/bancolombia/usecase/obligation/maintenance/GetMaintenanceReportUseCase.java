package co.com.bancolombia.usecase.obligation.maintenance;

import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.MaintenanceReport;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;
import reactor.util.function.Tuple2;

@RequiredArgsConstructor
public class GetMaintenanceReportUseCase {

    private final MaintenanceService maintenanceService;

    /**
     * Emits one page of rows (T1) and the total count of rows (T2).
     */
    public Mono<Tuple2<List<BeforeAndAfterObligation>, Long>> getMaintenanceReport(MaintenanceReport maintenanceReport) {
        return Mono.error(new UnsupportedOperationException(
                "GetMaintenanceReportUseCase.getMaintenanceReport not implemented yet"));
    }
}
