package co.com.bancolombia.usecase.obligation.report;

import co.com.bancolombia.model.obligation.maintenance.MaintenanceReport;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.model.paymentinstruction.viewrefundadvancepaymentinfo.MaintenanceDPPReport;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GetMaintenanceDPPReportUseCase {

    private final PaybackDraftRepository paybackDraftRepository;
    private final MaintenanceService maintenanceService;

    /**
     * Fills count with the total number of rows and maintenance with the maintenance's description.
     */
    public Mono<MaintenanceDPPReport> getMaintenanceDPPReport(MaintenanceReport request, AtomicLong count,
                                                              AtomicReference<String> maintenance) {
        return Mono.error(new UnsupportedOperationException("GetMaintenanceDPPReportUseCase.getMaintenanceDPPReport not implemented yet"));
    }
}
