/*
 * Sends automatic block requests for a batch of clients and unblock requests for a single client,
 * each tagged with a code and a uuid.
 */
package co.com.bancolombia.model.client.gateways;

import java.util.List;

import reactor.core.publisher.Mono;

public interface ClientBlockAnm3Service {
    Mono<Void> sendClientAutomaticBlock(List<Long> clientIds, String code, String uuid, Long processLogId);

    Mono<Void> sendClientUnblock(Long clientId, String code, String uuid);
}
