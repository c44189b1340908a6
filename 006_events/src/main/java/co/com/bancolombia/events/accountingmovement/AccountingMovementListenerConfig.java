/*
 * Registers two asynchronous command handlers that pass accounting messages to use cases. Spring
 * exposes one HandlerRegistry bean. A command named generateAccountingMovement is read as
 * AccountingMovementRequest, converted with toModel and given to the movement use case. A command
 * named generateAccountingMovementDisbursement is read as AccountingDisbursementRequest, and its
 * four fields go to the obligation use case. Both handlers complete empty on success and wrap
 * failures in TechnicalException.
 */
package co.com.bancolombia.events.accountingmovement;

import co.com.bancolombia.events.accountingmovement.request.AccountingDisbursementRequest;
import co.com.bancolombia.events.accountingmovement.request.AccountingMovementRequest;
import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.usecase.accounting.GenerateAccountingMovementObligationUseCase;
import co.com.bancolombia.usecase.accounting.GenerateAccountingMovementUseCase;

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
public class AccountingMovementListenerConfig {

  private final GenerateAccountingMovementUseCase generateAccountingMovementUseCase;
  private final GenerateAccountingMovementObligationUseCase generateAccountingMovementObligationUseCase;

  /**
   * Senders must use exactly these names; a command under any other name is not routed to these
   * handlers.
   */
  private static final String COMMAND_NAME = "generateAccountingMovement";
  private static final String COMMAND_NAME_DISBURSEMENT = "generateAccountingMovementDisbursement";

  @Bean
  public HandlerRegistry handleCreateAccountingMovement() {
    return HandlerRegistry.register()
      .handleCommand(COMMAND_NAME, this::generateAccountingMovement, AccountingMovementRequest.class)
      .handleCommand(COMMAND_NAME_DISBURSEMENT, this::generateAccountingMovementDisbursement, AccountingDisbursementRequest.class);
  }

  private Mono<Void> generateAccountingMovement(Command<AccountingMovementRequest> command) {
    // The use case's emitted value is discarded by then(Mono.empty()). An error signalled by the
    // returned Mono is replaced by a TechnicalException that keeps only the original message.
    return generateAccountingMovementUseCase.generateAccountingMovement(command.getData().toModel())
      .onErrorMap(e -> new TechnicalException(e.getMessage()))
      .then(Mono.empty());
  }

  private Mono<Void> generateAccountingMovementDisbursement(Command<AccountingDisbursementRequest> command) {
    // Each field is read from the request as it arrived, so null values reach the use case
    // unchanged.
    return generateAccountingMovementObligationUseCase.generateAccountingMovementByApplicationNumber(command.getData().getApplicationNumber(),
        command.getData().getSequence(), command.getData().getNitPayer(), command.getData().getNitProvider())
      .onErrorMap(e -> new TechnicalException(e.getMessage()))
      .then(Mono.empty());
  }

}
