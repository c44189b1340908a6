/*
 * Routes two asynchronous commands to the obligation handler through a reactive-commons handler
 * registry bean. Each command name is bound to one handler method, and both have their payload
 * deserialized into a DisbursementDetailRequest before the method is called.
 */
package co.com.bancolombia.events.obligation;

import co.com.bancolombia.events.obligation.handlers.ObligationCommandsHandler;
import co.com.bancolombia.events.obligation.request.DisbursementDetailRequest;

import org.reactivecommons.async.api.HandlerRegistry;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ObligationHandlerRegistryConfig {
  /**
   * These strings are the command names matched against incoming messages, so changing one stops
   * senders using the old name from reaching the handler.
   */
  private static final String CREATE_OBLIGATIONS_COMMAND = "createObligations";
  private static final String ACTIVE_OBLIGATION_COMMAND = "activeObligations";

  @Bean
  public HandlerRegistry obligationHandlerRegistry(ObligationCommandsHandler obligationCommandsHandler) {
    return HandlerRegistry.register()
        .handleCommand(CREATE_OBLIGATIONS_COMMAND, obligationCommandsHandler::handleCreateObligations, DisbursementDetailRequest.class)
        .handleCommand(ACTIVE_OBLIGATION_COMMAND, obligationCommandsHandler::handleActiveObligations, DisbursementDetailRequest.class);
  }
}
