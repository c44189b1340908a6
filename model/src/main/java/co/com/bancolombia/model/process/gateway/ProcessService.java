/*
 * Sends a ProcessLog launch order and emits a String answer.
 */
package co.com.bancolombia.model.process.gateway;

import co.com.bancolombia.model.process.ProcessLog;

import reactor.core.publisher.Mono;

public interface ProcessService {
    Mono<String> sendProcess(ProcessLog process);
}
