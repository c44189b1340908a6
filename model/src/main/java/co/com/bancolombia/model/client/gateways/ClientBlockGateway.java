/*
 * Gateway that blocks one client automatically by causal and mdmKey, returning a ClientBlock, and
 * unlocks clients by causal and date.
 */
package co.com.bancolombia.model.client.gateways;

import co.com.bancolombia.model.client.ClientBlock;

import java.time.LocalDate;

import reactor.core.publisher.Mono;

public interface ClientBlockGateway {
    Mono<ClientBlock> blockClientAutomatic(String causal, String mdmKey, Boolean value);

    Mono<Boolean> unlockClientAutomatic(String causal, LocalDate date);
}
