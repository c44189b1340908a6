/*
 * Turns each receivable into a command named generateReceivable and sends it to the saf_obligation
 * target through the reactive-commons direct async gateway.
 */
package co.com.bancolombia.events.receivable;

import co.com.bancolombia.model.receivable.Receivable;
import co.com.bancolombia.model.receivable.gateways.ReceivableService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.impl.config.annotations.EnableDirectAsyncGateway;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
@EnableDirectAsyncGateway
public class ReceivableServiceAdapter implements ReceivableService {

    private final DirectAsyncGateway gateway;
    public static final String TARGET_NAME = "saf_obligation";
    private static final String COMMAND_NAME = "generateReceivable";

    @Override
    public Mono<Void> createReceivable(Receivable receivable) {
        // A new random UUID is generated per call as the command id, so repeated calls with the
        // same receivable are sent as separate commands.
        return gateway.sendCommand(
                new Command(COMMAND_NAME,
                        UUID.randomUUID().toString(),
                        receivable),
                TARGET_NAME);
    }
}
