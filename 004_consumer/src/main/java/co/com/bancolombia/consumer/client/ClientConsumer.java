/*
 * Looks up clients in a remote client service, either by numeric id or by document number. Each
 * GET carries the fixed Authorization value and an API-key header. The id lookup reduces a
 * response wrapper to its data field.
 */
package co.com.bancolombia.consumer.client;

import static org.springframework.http.HttpHeaders.AUTHORIZATION;

import co.com.bancolombia.model.client.Client;
import co.com.bancolombia.model.client.gateways.ClientService;

import lombok.AllArgsConstructor;

import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@AllArgsConstructor
public class ClientConsumer implements ClientService {
    /**
     * All three values arrive through the Lombok constructor in field order: client, header name,
     * key.
     */
    private final WebClient client;
    private final String apiKeyHeaderName;
    private final String apiKeyAuthKey;
    private static final String URI = "/clients";

    @Override
    public Mono<Client> getClientById(Long clientId) {
       // The id fills the {clientId} path variable, so 42 gives /clients/42. A non-2xx status
       // surfaces as the exception from retrieve.
       return client.get()
                .uri( uriBuilder -> uriBuilder
                        .path(URI+"/{clientId}")
                        .build(clientId))
                        .header(AUTHORIZATION, "API Key")
                        .header(apiKeyHeaderName, apiKeyAuthKey)
                        .retrieve()
                        .bodyToMono(ClientResponse.class)
                        .flatMap(clientObject-> Mono.just(clientObject.getData()));
    }

    /**
     * Unlike getClientById, the body is decoded straight into Client with no wrapper.
     */
    @Override
    public Mono<Client> getClientByDocument(final String document) {
        // The number is sent as a query parameter, for example /clients/document?number=123.
        // Encoding is left to the URI builder.
        return client.get()
                .uri(uriBuilder -> uriBuilder
                        .path(URI+"/document")
                        .queryParam("number", document)
                        .build())
                .header(AUTHORIZATION, "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .retrieve()
                .bodyToMono(Client.class);
    }
}
