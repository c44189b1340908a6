/*
 * Routes five rate validity history commands to the rollback use case through one Reactive Commons
 * handler registry. Each handler passes the command payload to a single use case method. Any
 * failure becomes a TechnicalException that carries only the original message. The result is
 * discarded, so the listener sees only completion or error. Only the consecutive command uses
 * ConsecutiveRequest; the other four carry RateValidityHistory.
 */
package co.com.bancolombia.events.ratevalidityhistory;

import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory.RollbackRateValidityHistoryUseCase;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.HandlerRegistry;
import org.reactivecommons.async.impl.config.annotations.EnableMessageListeners;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import reactor.core.publisher.Mono;
import reactor.util.function.Tuples;

@EnableMessageListeners
@RequiredArgsConstructor
@Configuration
@Slf4j
public class RateValidityHistoryConfig {

    /**
     * This name is private, while the other four command names are public constants.
     */
    private static final String COMMAND_NAME = "command.RollbackRateValidityHistory";
    public static final String CONSECUTIVE = "command.consecutiveRateValidityHistory";
    public static final String REJECTION = "command.rejectionRateValidityHistory";
    public static final String GENERAL_REJECTION = "command.generalRejectionRateValidityHistory";
    public static final String COMMAND_MASSIVE = "command.RollbackRateValidityHistoryMassive";


    private final RollbackRateValidityHistoryUseCase rollbackRateValidityHistoryUseCase;

    @Bean
    public HandlerRegistry handleRollbackRateValidityHistory() {
        // Each command name maps to one handler and one payload class. The message body is
        // converted into that class before the handler runs.
        return HandlerRegistry.register().handleCommand(COMMAND_NAME, this::deleteRateValidityHistory, RateValidityHistory.class)
                .handleCommand(COMMAND_MASSIVE, this::deleteRateValidityHistoryMassive, RateValidityHistory.class)
                .handleCommand(CONSECUTIVE, this::updateConsecutive, ConsecutiveRequest.class)
                .handleCommand(REJECTION, this::rejectionRateValidityHistory, RateValidityHistory.class)
                .handleCommand(GENERAL_REJECTION, this::rejectionGeneralRateValidityHistory, RateValidityHistory.class);
    }

    private Mono<Void> updateConsecutive(Command<ConsecutiveRequest> command) {

        // The request id and the consecutive go into a two-element tuple, request id first,
        // because the use case takes them as a single pair.
        return rollbackRateValidityHistoryUseCase.updateConsecutive(Tuples.of(command.getData().getRequestId(),
                        command.getData().getConsecutive()))
                .onErrorMap(e -> new TechnicalException(e.getMessage())).then(Mono.empty());

    }

    /**
     * Hands the whole payload to the use case's delete method, with the same error and result
     * handling as updateConsecutive.
     */
    private Mono<Void> deleteRateValidityHistory(Command<RateValidityHistory> command) {
        return rollbackRateValidityHistoryUseCase.delete(command.getData())
                .onErrorMap(e -> new TechnicalException(e.getMessage()))
                .then(Mono.empty());
    }

    /**
     * Same shape as the single delete, routed to deleteMassive for the massive rollback command.
     */
    private Mono<Void> deleteRateValidityHistoryMassive(Command<RateValidityHistory> command) {
        return rollbackRateValidityHistoryUseCase.deleteMassive(command.getData())
                .onErrorMap(e -> new TechnicalException(e.getMessage()))
                .then(Mono.empty());
    }

    /**
     * Same shape again, routed to updateRejection for the rejection command.
     */
    private Mono<Void> rejectionRateValidityHistory(Command<RateValidityHistory> command) {
        return rollbackRateValidityHistoryUseCase.updateRejection(command.getData())
                .onErrorMap(e -> new TechnicalException(e.getMessage()))
                .then(Mono.empty());
    }

    /**
     * Same shape, routed to updateRejectionGeneral for the general rejection command.
     */
    private Mono<Void> rejectionGeneralRateValidityHistory(Command<RateValidityHistory> command) {
        return rollbackRateValidityHistoryUseCase.updateRejectionGeneral(command.getData())
                .onErrorMap(e -> new TechnicalException(e.getMessage()))
                .then(Mono.empty());
    }
}
