package co.com.bancolombia.usecase.process;

import co.com.bancolombia.model.process.ProcessLog;
import co.com.bancolombia.model.process.gateway.ProcessService;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class LaunchProcessObligationAutomaticControlUseCase {

    private final ProcessService processService;

    public Mono<String> launchProcessStatus(ProcessLog processLog) {
        return Mono.error(new UnsupportedOperationException("LaunchProcessObligationAutomaticControlUseCase.launchProcessStatus not implemented yet"));
    }
}
