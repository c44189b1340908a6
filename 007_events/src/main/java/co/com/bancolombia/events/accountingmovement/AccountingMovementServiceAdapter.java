/*
 * Sends accounting movements to another service. The domain movement is mapped to an event
 * request, wrapped in a generateAccountingMovement command with a fresh random UUID as its id, and
 * sent as a direct asynchronous command to the saf_obligation target.
 */
package co.com.bancolombia.events.accountingmovement;

import co.com.bancolombia.model.accounting.AccountingMovement;
import co.com.bancolombia.model.financecharge.gateways.AccountingMovementService;

import java.util.UUID;
import java.util.logging.Logger;

import lombok.RequiredArgsConstructor;
import lombok.extern.java.Log;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.impl.config.annotations.EnableDirectAsyncGateway;

import reactor.core.publisher.Mono;

@Log
@EnableDirectAsyncGateway
@RequiredArgsConstructor
public class AccountingMovementServiceAdapter implements AccountingMovementService {

    private final DirectAsyncGateway asyncGateway;
    /**
     * Name of the receiving service that the gateway routes the command to.
     */
    public static final String TARGET = "saf_obligation";
    public static final String GENERATE_ACCOUNTING_MOVEMENT_COMMAND = "generateAccountingMovement";
    private final AccountingMovementMapper accountingMovementMapper;

    @Override
    public Mono<Void> generateAccountingMovement(AccountingMovement accountingMovement) {
        // Mapping runs when this method is called, before anyone subscribes, and each call gets a
        // new random command id.
        return asyncGateway.sendCommand(new Command<>(GENERATE_ACCOUNTING_MOVEMENT_COMMAND, UUID.randomUUID().toString(), accountingMovementMapper.toRequest(accountingMovement)), TARGET).doOnNext(s -> Logger.getLogger(String.valueOf(s)));
    }
}
