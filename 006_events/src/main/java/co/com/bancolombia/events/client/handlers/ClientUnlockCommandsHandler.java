/*
 * Handles the unlock command by passing its list payload, together with the fixed code "AMM3", to
 * the obligation use case, and completes empty whatever that call produces.
 */
package co.com.bancolombia.events.client.handlers;

import co.com.bancolombia.usecase.obligation.DefaultObligationUseCase;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.impl.config.annotations.EnableMessageListeners;

import reactor.core.publisher.Mono;

@EnableMessageListeners
@RequiredArgsConstructor
@Slf4j
public class ClientUnlockCommandsHandler {

  private final DefaultObligationUseCase defaultObligationUseCase;

  public Mono<Void> handleProcessUnlockClients(Command<List> command) {
    // Errors are logged with an empty message and then swallowed, so a failed unlock never fails
    // the command. The then() discards any value the use case emits.
    return defaultObligationUseCase.unlockProcessDefaultObligationClientMoreThreeDays("AMM3", command.getData())
      .onErrorResume(e -> {
        log.error("", e);
        return Mono.empty();
      })
      .then(Mono.empty());
  }
}
