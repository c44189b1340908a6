/*
 * Receives the obligation commands registered elsewhere and hands each payload to a use case:
 * creation gets the full disbursement model, and activation gets only the application number. Both
 * methods log and drop any error the use case signals and complete empty, so the message bus sees
 * every handled command as successful.
 */
package co.com.bancolombia.events.obligation.handlers;

import co.com.bancolombia.events.obligation.request.DisbursementDetailRequest;
import co.com.bancolombia.usecase.obligation.CreateObligationUseCase;
import co.com.bancolombia.usecase.obligation.UpdateObligationByDisbursementUseCase;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.impl.config.annotations.EnableMessageListeners;

import reactor.core.publisher.Mono;

@Slf4j
@AllArgsConstructor
@EnableMessageListeners
public class ObligationCommandsHandler {
  private final CreateObligationUseCase createObligationUseCase;
  private final UpdateObligationByDisbursementUseCase updateObligationUseCase;

  /**
   * The payload is converted and the use case is called while the chain is built, so an exception
   * thrown there, such as a null payload, escapes before onErrorResume is attached and is not
   * logged here.
   */
  public Mono<Void> handleCreateObligations(Command<DisbursementDetailRequest> command) {
    return createObligationUseCase.createObligations(command.getData().requestToModel())
        .onErrorResume(e -> {
          log.error(e.getMessage());
          return Mono.empty();
        })
        .then(Mono.empty());
  }

  public Mono<Void> handleActiveObligations(Command<DisbursementDetailRequest> command) {
    return updateObligationUseCase.activeObligations(command.getData().getApplicationNumber())
        .onErrorResume(e -> {
          log.error(e.getMessage());
          return Mono.empty();
        })
        .then(Mono.empty());
  }
}
