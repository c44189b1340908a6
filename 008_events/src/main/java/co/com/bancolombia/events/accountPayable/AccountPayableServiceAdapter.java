/*
 * Turns each account payable into a command named generateAccountPayable and sends it to the
 * saf_obligation target through the reactive-commons direct async gateway, which arrives through
 * the Lombok-generated constructor.
 */
package co.com.bancolombia.events.accountPayable;

import co.com.bancolombia.model.accountpayable.AccountPayable;
import co.com.bancolombia.model.accountpayable.gateways.AccountPayableService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.impl.config.annotations.EnableDirectAsyncGateway;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
@EnableDirectAsyncGateway
public class AccountPayableServiceAdapter implements AccountPayableService {

    private final DirectAsyncGateway gateway;
    public static final String TARGET_NAME = "saf_obligation";
    private static final String COMMAND_NAME = "generateAccountPayable";

    @Override
    public Mono<Void> createAccountPayable(AccountPayable accountPayable) {
        // Every call builds a new Command with a fresh random UUID as its id, so sending the same
        // account payable twice yields two distinct commands.
        return gateway.sendCommand(
                new Command(COMMAND_NAME,
                        UUID.randomUUID().toString(),
                        accountPayable),
                TARGET_NAME);
    }
}
