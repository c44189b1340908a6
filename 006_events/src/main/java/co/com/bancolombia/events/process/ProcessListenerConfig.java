/*
 * Registers one Reactive Commons command handler: commands with this name carry a ProcessLog
 * payload and are passed to the handler's createProcess method.
 */
package co.com.bancolombia.events.process;

import co.com.bancolombia.model.process.ProcessLog;

import org.reactivecommons.async.api.HandlerRegistry;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ProcessListenerConfig {

    private static final String COMMAND_NAME = "obligation.process.command";

    @Bean
    public HandlerRegistry handleCreateProcessListener(ProcessListenerHandler listenerHandler) {
        // The payload class sets the type that each incoming message body is converted into.
        return HandlerRegistry.register().
                handleCommand(COMMAND_NAME, listenerHandler::createProcess, ProcessLog.class);
    }
}
