/*
 * Builds one page of a maintenance's payback drafts while reporting, through the caller's holders,
 * the maintenance type and the total draft count. The holders are set during subscription, so they
 * should be read only after the Mono completes.
 */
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
        // If the maintenance is not found, the type holder stays unset but the drafts are still
        // read, because then() subscribes to its argument after an empty source as well.
        return maintenanceService.getMaintenance(request.getMaintenanceId())
                .doOnNext(detail -> maintenance.set(detail.getType()))
                .then(paybackDraftRepository.findPaybackDraftByMaintenance(request.getMaintenanceId()).collectList())
                .map(paybackDrafts -> {
                    // The count is the size of the full list, before paging.
                    count.set(paybackDrafts.size());
                    // Paging is done in memory on the full list, and a page below 1 acts as page
                    // 1. Example: 45 drafts, page 3, size 20 give from 40 and drafts 40 to 44;
                    // page 5 gives from 45 and an empty page.
                    int from = Math.min(paybackDrafts.size(), Math.max(request.getPage() - 1, 0) * request.getSize());
                    return MaintenanceDPPReport.builder()
                            .maintenanceId(request.getMaintenanceId())
                            .paybackDrafts(paybackDrafts.subList(from, Math.min(paybackDrafts.size(), from + request.getSize())))
                            .build();
                });
    }
}
