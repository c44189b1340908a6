/*
 * Registers the listener for the command "obligation.process.command.anm3" and sends each command
 * to the block-clients handler.
 */
package co.com.bancolombia.events.clientblockprocess;

import co.com.bancolombia.events.clientblockprocess.handlers.ClientBlockCommandsHandler;
import co.com.bancolombia.events.clientblockprocess.request.ProcessRequest;

import org.reactivecommons.async.api.HandlerRegistry;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ClientListenerConfig {

  private static final String COMMAND_NAME = "obligation.process.command.anm3";

  @Bean
  public HandlerRegistry handleCreateClientBlockListener(ClientBlockCommandsHandler clientBlockCommandsHandler) {
    // The framework converts each message's data into a ProcessRequest. The handler reads its
    // process id, success flag and message, so that class must carry those fields.
    return HandlerRegistry.register()
      .handleCommand(COMMAND_NAME, clientBlockCommandsHandler::handleProcessBlockClients, ProcessRequest.class);
  }
}
