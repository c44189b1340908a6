/*
 * Answers every process request with a fixed confirmation text, wrapped in a Mono so callers can
 * compose it with other reactive steps.
 */
package co.com.bancolombia.events.process;

import co.com.bancolombia.events.common.LogHandler;
import co.com.bancolombia.model.process.ProcessLog;
import co.com.bancolombia.model.process.gateway.ProcessService;

import lombok.RequiredArgsConstructor;

import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.impl.config.annotations.EnableDirectAsyncGateway;

import reactor.core.publisher.Mono;

@EnableDirectAsyncGateway
@RequiredArgsConstructor
public class ProcessServiceImp extends LogHandler implements ProcessService {

    private final DirectAsyncGateway asyncGateway;
    public static final String TARGET = "saf_obligation";
    public static final String COMMAND = "obligation.process.command";

    @Override
    public Mono<String> sendProcess(ProcessLog process) {
        // The given process log is not read, so every call yields the same single-value Mono,
        // which completes right after emitting this text.
        return Mono.just("Process terminado");
    }
}
