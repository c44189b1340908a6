/*
 * Turns a maintenance's recorded before/after history into per-client refund drafts. Each
 * obligation's refund is its before discount minus its after discount, summed per client taken
 * from the after side. Clients are written to the draft repository one after another.
 */
package co.com.bancolombia.usecase.obligation.maintenance;

import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;
import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class RecalculationPrepaymentPaybackDraftMaintenanceUseCase {

    private final MaintenanceService maintenanceService;
    private final PaybackDraftRepository paybackDraftRepository;

    /**
     * The discount a maintenance takes off prepaid obligations goes back to each client: one pending
     * payback draft per client of the maintenance, updated when it exists and created otherwise.
     */
    public Flux<PaybackDraft> recalculationPaybackDraft(Long maintenanceId) {
        // Pairs missing either side are dropped, since the refund needs both.
        return maintenanceService.getMaintenanceHistory(maintenanceId, List.of())
                .filter(pair -> pair.getBefore() != null && pair.getAfter() != null)
                .groupBy(pair -> pair.getAfter().getClientId())
                .flatMap(group -> group.map(this::refund).reduce(BigDecimal::add)
                        .map(value -> Map.entry(group.key(), value)))
                .filter(refund -> refund.getValue().signum() > 0)
                .concatMap(refund -> paybackDraftRepository.findPaybackDraftByMaintenance(maintenanceId)
                        .filter(draft -> refund.getKey().equals(draft.getClientId())
                                && draft.getState() == PaybackDraft.State.PENDING)
                        .next()
                        .flatMapMany(draft -> paybackDraftRepository.updatePaybackDraft(draft.toBuilder()
                                .sharedDiscountValue(refund.getValue()).paybackDraftValue(refund.getValue())
                                .updatedAt(LocalDateTime.now()).build()))
                        .switchIfEmpty(paybackDraftRepository.savePaybackDraft(prepaymentDraft(refund.getKey(), refund.getValue())
                                .idMaintenance(maintenanceId).build())));
    }

    /**
     * A pending prepayment (DPP) payback draft giving the discount back to the client.
     */
    public static PaybackDraft.PaybackDraftBuilder prepaymentDraft(Long clientId, BigDecimal discount) {
        return PaybackDraft.builder().clientId(clientId).state(PaybackDraft.State.PENDING)
                .sharedDiscountValue(discount).paybackDraftValue(discount).createdAt(LocalDateTime.now());
    }

    /**
     * Positive when the maintenance lowered the discount.
     */
    private BigDecimal refund(BeforeAndAfterObligation pair) {
        return MaintenanceRules.discount(pair.getBefore()).subtract(MaintenanceRules.discount(pair.getAfter()));
    }
}
