package co.com.bancolombia.usecase.obligation;

import co.com.bancolombia.model.client.gateways.ClientBlockAnm3Service;
import co.com.bancolombia.model.client.gateways.ClientBlockGateway;
import co.com.bancolombia.model.obligation.ProcessObligationAutomaticControl;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class DefaultObligationUseCase {

    private final ClientBlockAnm3Service clientBlockAnm3Service;
    private final ClientBlockGateway clientBlockGateway;
    private final ProcessLogV2Repository processLogV2Repository;

    public Mono<ProcessObligationAutomaticControl> checkProcessStatus(String processName, LocalDate processDate) {
        return Mono.error(new UnsupportedOperationException("DefaultObligationUseCase.checkProcessStatus not implemented yet"));
    }

    public Mono<ProcessObligationAutomaticControl> checkProcessDefaultObligationClientMoreThreeDays(String causal, LocalDate processDate) {
        return Mono.error(new UnsupportedOperationException("DefaultObligationUseCase.checkProcessDefaultObligationClientMoreThreeDays not implemented yet"));
    }

    // clientIds comes from an untyped JSON list ("client.unlock"): elements are Integer or Long.
    public Mono<Void> unlockProcessDefaultObligationClientMoreThreeDays(String code, List<?> clientIds) {
        return Mono.error(new UnsupportedOperationException("DefaultObligationUseCase.unlockProcessDefaultObligationClientMoreThreeDays not implemented yet"));
    }
}
