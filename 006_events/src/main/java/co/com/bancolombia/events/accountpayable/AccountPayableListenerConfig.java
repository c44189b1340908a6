/*
 * Listens for the generateAccountPayable command and saves each message as an account payable. The
 * registry bean binds that name to generateAccountPayable. Message bodies are deserialized into
 * AccountPayableRequest, converted with toModel and handed to the repository.
 */
package co.com.bancolombia.events.accountpayable;

import co.com.bancolombia.events.accountpayable.request.AccountPayableRequest;
import co.com.bancolombia.model.accountpayable.gateways.AccountPayableRepository;
import co.com.bancolombia.model.exception.TechnicalException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.HandlerRegistry;
import org.reactivecommons.async.impl.config.annotations.EnableMessageListeners;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import reactor.core.publisher.Mono;

@EnableMessageListeners
@RequiredArgsConstructor
@Configuration
@Slf4j
public class AccountPayableListenerConfig {

  private final AccountPayableRepository accountPayableRepository;
  private static final String COMMAND_NAME = "generateAccountPayable";

  @Bean
  public HandlerRegistry handleAccountPayable() {
    return HandlerRegistry.register()
      .handleCommand(COMMAND_NAME, this::generateAccountPayable, AccountPayableRequest.class);
  }

  private Mono<Void> generateAccountPayable(Command<AccountPayableRequest> command) {
    // Whatever the save emits is dropped. An error from the save becomes a TechnicalException
    // carrying the original message, so the handler either completes empty or fails with that
    // exception.
    return accountPayableRepository.saveAccountPayable(command.getData().toModel())
      .onErrorMap(e -> new TechnicalException(e.getMessage()))
      .then(Mono.empty());
  }

}
