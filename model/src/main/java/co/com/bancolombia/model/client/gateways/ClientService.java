/*
 * Looks up a client either by its id or by its document number.
 */
package co.com.bancolombia.model.client.gateways;

import co.com.bancolombia.model.client.Client;

import reactor.core.publisher.Mono;

public interface ClientService {
    Mono<Client> getClientById(Long clientId);

    Mono<Client> getClientByDocument(String document);
}
