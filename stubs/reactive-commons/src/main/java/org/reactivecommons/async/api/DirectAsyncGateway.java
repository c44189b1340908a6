// Stand-in for reactive-commons (not served by any registry here): sends a command to a target application.
package org.reactivecommons.async.api;

import org.reactivecommons.api.domain.Command;

import reactor.core.publisher.Mono;

public interface DirectAsyncGateway {
    <T> Mono<Void> sendCommand(Command<T> command, String targetName);
}
