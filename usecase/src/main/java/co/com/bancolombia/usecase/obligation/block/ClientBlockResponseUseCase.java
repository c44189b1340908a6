package co.com.bancolombia.usecase.obligation.block;

import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ClientBlockResponseUseCase {

    private final ProcessLogV2Repository processLogV2Repository;

    public Mono<Boolean> updateObligationsProcess(Long processId, Boolean success) {
        return Mono.error(new UnsupportedOperationException("ClientBlockResponseUseCase.updateObligationsProcess not implemented yet"));
    }
}
