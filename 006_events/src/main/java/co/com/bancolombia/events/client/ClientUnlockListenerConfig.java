/*
 * Registers a listener for the "client.unlock" command and sends each command to the unlock
 * handler bean.
 */
package co.com.bancolombia.events.client;

import co.com.bancolombia.events.client.handlers.ClientUnlockCommandsHandler;

import java.util.List;

import org.reactivecommons.async.api.HandlerRegistry;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ClientUnlockListenerConfig {

  private static final String COMMAND_NAME = "client.unlock";

  @Bean
  public HandlerRegistry handleCreateUnlock(ClientUnlockCommandsHandler clientUnlockCommandsHandler) {
    // The payload is declared as a raw List, so the handler receives an untyped list and does not
    // check the element type.
    return HandlerRegistry.register()
      .handleCommand(COMMAND_NAME, clientUnlockCommandsHandler::handleProcessUnlockClients, List.class);
  }
}
