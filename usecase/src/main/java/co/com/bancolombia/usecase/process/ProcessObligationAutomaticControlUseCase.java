package co.com.bancolombia.usecase.process;

import co.com.bancolombia.model.obligation.ProcessObligationAutomaticControl;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ProcessObligationAutomaticControlUseCase {

    private final ProcessLogV2Repository processLogV2Repository;

    public Mono<ProcessObligationAutomaticControl> checkProcessStatus(String processName, LocalDate processDate) {
        return Mono.error(new UnsupportedOperationException("ProcessObligationAutomaticControlUseCase.checkProcessStatus not implemented yet"));
    }

    public Mono<ProcessObligationAutomaticControl> updateRateObligationProcessToday(ProcessObligationAutomaticControl control) {
        return Mono.error(new UnsupportedOperationException("ProcessObligationAutomaticControlUseCase.updateRateObligationProcessToday not implemented yet"));
    }
}
