/*
 * Sends client block and unblock commands to the saf_client target through the direct asynchronous
 * gateway, with each request built and its origin set to OBLIGATION. The caller's uuid serves as
 * the command id and as the key of every log line, so one id ties a command to its logs. Each
 * result Mono logs on error, on success and on termination.
 */
package co.com.bancolombia.events.clientblock;

import co.com.bancolombia.events.clientblock.request.ClientBlockRequest;
import co.com.bancolombia.events.clientblock.request.ClientUnLockRequest;
import co.com.bancolombia.events.common.LogHandler;
import co.com.bancolombia.model.client.gateways.ClientBlockAnm3Service;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.impl.config.annotations.EnableDirectAsyncGateway;

import reactor.core.publisher.Mono;

@EnableDirectAsyncGateway
@RequiredArgsConstructor
public class ClientBlockServiceAdapter extends LogHandler implements ClientBlockAnm3Service {
    public static final String TARGET = "saf_client";
    /**
     * Command name for the block request; the unblock request uses its own command name.
     */
    public static final String COMMAND = "obligation.process.command.anm3";
    private static final String COMMAND_UNLOCK_CLIENT_NAME = "process.command.unlock.client";
    private final DirectAsyncGateway asyncGateway;

    @Override
    public Mono<Void> sendClientAutomaticBlock(List<Long> clientIds, String code, String uuid, Long processLogId) {
        // This is logged when the method is called, not on subscription. The call to toString on
        // clientIds means a null list fails here, before anything is sent.
        generateLogInfo(uuid, String.format("Code: %s, Client-Id's: %s", code, clientIds.toString()));
        // isBlock is true only for a non-empty list. For example, [5, 9] sends isBlock true, while
        // an empty list still sends a command with isBlock false.
        return asyncGateway.sendCommand(new Command<>(COMMAND, uuid,
                        ClientBlockRequest.builder()
                                .clientIdsToBlock(clientIds)
                                .code(code)
                                .processId(processLogId)
                                .isBlock(!clientIds.isEmpty())
                                .processOrigin("OBLIGATION")
                                .build()), TARGET)
                .doOnError(e -> generateLogError(uuid, e.getMessage()))
                .doOnSuccess(s -> generateLogInfo(uuid, s))
                .doOnTerminate(() -> generateLogInfo(uuid, "Envio a SAF-Client terminado"));
    }

    @Override
    public Mono<Void> sendClientUnblock(Long clientId, String code, String uuid) {
        // Logged when the method is called; a null clientId is written as "null" and not rejected.
        generateLogInfo(uuid, String.format("init sendClientUnLock with params = Code: %s, Client-Id: %s",code, clientId));
        // Unlike the block command, this one carries no process id and no block flag.
        return asyncGateway.sendCommand(new Command<>(COMMAND_UNLOCK_CLIENT_NAME, uuid,
                                ClientUnLockRequest.builder()
                                        .clientId(clientId)
                                        .code(code)
                                        .processOrigin("OBLIGATION")
                                        .build()
                        ),
                        TARGET)
                .doOnError(e -> generateLogError(uuid, e.getMessage()))
                .doOnSuccess(s -> generateLogInfo(uuid, s))
                .doOnTerminate(() -> generateLogInfo(uuid,"end sendClientUnLock"));
    }

}
