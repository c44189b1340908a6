/*
 * Checks that the DPP report for a maintenance returns one page of its payback drafts. It also
 * writes the total draft count into the given AtomicLong and the maintenance type into the given
 * AtomicReference. With five drafts, page 3 of size 2 holds only draft 5: pages count from one, so
 * (3 − 1) × 2 = 4 drafts are skipped.
 */
package co.com.bancolombia.usecase.obligation.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import co.com.bancolombia.model.obligation.maintenance.MaintenanceReport;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;
import co.com.bancolombia.model.obligation.maintenance.view.ViewMaintenanceDetail;
import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.LongStream;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

class GetMaintenanceDPPReportUseCaseTest {

    @Test
    void givesOnePageCountsEveryDraftAndNamesTheMaintenance() {
        var drafts = mock(PaybackDraftRepository.class);
        var maintenances = mock(MaintenanceService.class);
        // The maintenance detail gets its type through a setter. The test expects that type to be
        // copied into the reference passed to the use case.
        var detail = new ViewMaintenanceDetail();
        detail.setType("PROMPT_PAYMENT_DISCOUNT");
        when(maintenances.getMaintenance(9L)).thenReturn(Mono.just(detail));
        // The repository returns drafts with ids 1 to 5, in order.
        when(drafts.findPaybackDraftByMaintenance(9L)).thenReturn(Flux.fromStream(LongStream.rangeClosed(1, 5)
                .mapToObj(id -> PaybackDraft.builder().id(id).build())));
        // Both values start empty and are filled by the use case as a side effect.
        var count = new AtomicLong();
        var maintenance = new AtomicReference<>("");

        StepVerifier.create(new GetMaintenanceDPPReportUseCase(drafts, maintenances).getMaintenanceDPPReport(
                        MaintenanceReport.builder().maintenanceId(9L).page(3).size(2).build(), count, maintenance))
                .expectNextMatches(report -> report.getPaybackDrafts().stream().map(PaybackDraft::getId).toList().equals(List.of(5L)))
                .verifyComplete();
        // The count is 5, the whole draft list and not just the one draft on the page.
        assertEquals(5, count.get());
        assertEquals("PROMPT_PAYMENT_DISCOUNT", maintenance.get());
    }
}
