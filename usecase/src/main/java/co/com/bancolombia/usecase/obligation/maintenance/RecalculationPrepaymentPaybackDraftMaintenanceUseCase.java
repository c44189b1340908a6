package co.com.bancolombia.usecase.obligation.maintenance;

import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;
import co.com.bancolombia.model.paybackdraft.PaybackDraft;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class RecalculationPrepaymentPaybackDraftMaintenanceUseCase {

    private final MaintenanceService maintenanceService;
    private final PaybackDraftRepository paybackDraftRepository;

    public Flux<PaybackDraft> recalculationPaybackDraft(Long maintenanceId) {
        return Flux.error(new UnsupportedOperationException(
                "RecalculationPrepaymentPaybackDraftMaintenanceUseCase.recalculationPaybackDraft not implemented yet"));
    }
}
