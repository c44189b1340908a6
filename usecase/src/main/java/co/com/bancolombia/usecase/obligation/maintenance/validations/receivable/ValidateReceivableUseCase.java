package co.com.bancolombia.usecase.obligation.maintenance.validations.receivable;

import co.com.bancolombia.model.obligation.maintenance.Maintenance;
import co.com.bancolombia.model.receivable.gateways.ReceivableRepository;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ValidateReceivableUseCase {

    private final ReceivableRepository receivableRepository;

    public Mono<Boolean> validateMaintenanceTypeReceivable(Maintenance maintenance, List<Long> obligationIds) {
        return Mono.error(new UnsupportedOperationException(
                "ValidateReceivableUseCase.validateMaintenanceTypeReceivable not implemented yet"));
    }
}
