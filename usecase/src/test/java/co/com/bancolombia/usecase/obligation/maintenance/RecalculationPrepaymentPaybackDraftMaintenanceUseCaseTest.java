/*
 * Checks that recalculating payback drafts for a maintenance adds up, per client, the drop in
 * discount from before to after for each obligation. Each client's total becomes a draft: a
 * PENDING draft of that client is updated in place, and a client without a pending draft gets a
 * new one. Client 1 (300 to 200 and 50 to 40) totals 110 and updates draft 9. Client 2 (100 to 80)
 * gets a new draft of 20, since its draft 8 is PAID. Client 3, whose discount rose by 50, gets
 * none, so the result holds two drafts.
 */
package co.com.bancolombia.usecase.obligation.maintenance;

import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenance;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;
import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.test.StepVerifier;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class RecalculationPrepaymentPaybackDraftMaintenanceUseCaseTest {

    /**
     * Builds a before and after pair for one client, with only the client and the discount value
     * set.
     */
    private static BeforeAndAfterObligation pair(long clientId, String before, String after) {
        return BeforeAndAfterObligation.builder()
                .before(ObligationMaintenance.builder().clientId(clientId).discountValue(new BigDecimal(before)).build())
                .after(ObligationMaintenance.builder().clientId(clientId).discountValue(new BigDecimal(after)).build())
                .build();
    }

    @Test
    void refundsPerClientUpdatePendingDraftsAndCreateTheOthers() {
        MaintenanceService service = mock(MaintenanceService.class);
        PaybackDraftRepository drafts = mock(PaybackDraftRepository.class);
        when(service.getMaintenanceHistory(5L, List.of())).thenReturn(Flux.just(
                pair(1, "300", "200"), pair(1, "50", "40"), pair(2, "100", "80"), pair(3, "100", "150")));
        when(drafts.findPaybackDraftByMaintenance(5L)).thenReturn(Flux.just(
                PaybackDraft.builder().id(9L).clientId(1L).state(PaybackDraft.State.PENDING).build(),
                PaybackDraft.builder().id(8L).clientId(2L).state(PaybackDraft.State.PAID).build()));
        // Updates and saves echo the draft as a one-element Flux, so the result holds what the use
        // case wrote.
        when(drafts.updatePaybackDraft(any())).thenAnswer(call -> Flux.just((PaybackDraft) call.getArgument(0)));
        when(drafts.savePaybackDraft(any())).thenAnswer(call -> Flux.just((PaybackDraft) call.getArgument(0)));

        // collectList and anyMatch check both drafts whatever order they are emitted in.
        StepVerifier.create(new RecalculationPrepaymentPaybackDraftMaintenanceUseCase(service, drafts)
                        .recalculationPaybackDraft(5L).collectList())
                .expectNextMatches(result -> result.size() == 2
                        && result.stream().anyMatch(d -> Long.valueOf(9).equals(d.getId())
                        && new BigDecimal("110").equals(d.getPaybackDraftValue()))
                        && result.stream().anyMatch(d -> d.getId() == null && d.getClientId() == 2L
                        && new BigDecimal("20").equals(d.getPaybackDraftValue())))
                .verifyComplete();
    }
}
