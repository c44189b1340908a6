/*
 * Receives a ProcessLog command and logs its process name and target date. It then runs the
 * automatic obligation control use case and logs how that run ends, tagging every line with the
 * command id.
 */
package co.com.bancolombia.events.process;

import co.com.bancolombia.events.common.LogHandler;
import co.com.bancolombia.model.process.ProcessLog;
import co.com.bancolombia.usecase.process.LaunchProcessObligationAutomaticControlUseCase;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.impl.config.annotations.EnableMessageListeners;

import reactor.core.publisher.Mono;

@EnableMessageListeners
@RequiredArgsConstructor
@Slf4j
public class ProcessListenerHandler extends LogHandler {

    private final LaunchProcessObligationAutomaticControlUseCase launchProcessObligationAutomaticControlUseCase;

    public Mono<Void> createProcess(Command<ProcessLog> command) {
        // The command id is the correlation key shared by every log line of this run.
        var uuid = command.getCommandId();
        var data = command.getData();
        this.generateLogInfo(uuid, data.getProcessName() + "-" + data.getToProcessDate());
        // doOnTerminate fires on both success and error, so the closing line is always logged.
        // then() discards the use case's value, so the listener sees only completion or failure.
        return launchProcessObligationAutomaticControlUseCase.launchProcessStatus(data)
                .doOnError(e -> this.generateLogError(uuid, e.getMessage()))
                .doOnSuccess(s -> this.generateLogInfo(uuid, s))
                .doOnTerminate(() -> this.generateLogInfo(uuid, "Enviado Process")).then();
    }

}
