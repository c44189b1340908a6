/*
 * Receives the result of a client block process. It logs the reported message at info or error
 * level according to the success flag, then passes the process id and the flag to the
 * block-response use case. The outcome of that call is logged under the command id.
 */
package co.com.bancolombia.events.clientblockprocess.handlers;

import co.com.bancolombia.events.clientblockprocess.request.ProcessRequest;
import co.com.bancolombia.events.common.LogHandler;
import co.com.bancolombia.usecase.obligation.block.ClientBlockResponseUseCase;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.impl.config.annotations.EnableMessageListeners;

import reactor.core.publisher.Mono;

@EnableMessageListeners
@RequiredArgsConstructor
@Slf4j
public class ClientBlockCommandsHandler extends LogHandler {

  private final ClientBlockResponseUseCase clientBlockResponseUseCase;

  public Mono<Void> handleProcessBlockClients(Command<ProcessRequest> command) {
    final var commandId = command.getCommandId();
    final var request = command.getData();

    // Boolean.TRUE.equals treats a null flag as failure, so that message is logged as an error.
    // The raw flag, null included, is still passed to the use case.
    if (Boolean.TRUE.equals(request.getSuccess())) {
      generateLogInfo(commandId, request.getMessage());
    } else {
      generateLogError(commandId, request.getMessage());
    }

    // doOnError only logs and does not recover, so a failed update fails the returned Mono. On
    // success the Boolean result is logged and then dropped.
    return clientBlockResponseUseCase
      .updateObligationsProcess(request.getProcessId(), request.getSuccess())
      .doOnSuccess(aBoolean -> generateLogInfo(commandId, aBoolean))
      .doOnError(throwable -> generateLogError(commandId, throwable.getMessage()))
      .then(Mono.empty());
  }
}
