/*
 * Calls a client-core service to block one client automatically, or to unlock clients
 * automatically for a date. Endpoint templates come from configuration, and the WebClient used is
 * the one qualified as integration-client-core. Both requests send the fixed Authorization value
 * plus the configured API-key header. Blocking checks the status itself: on 2xx it decodes a
 * Response wrapper and emits its data, otherwise it raises the exception built from the response.
 * Unlocking reduces the whole exchange to whether the status was 2xx.
 */
package co.com.bancolombia.consumer.client;

import static org.springframework.http.HttpHeaders.AUTHORIZATION;

import co.com.bancolombia.model.client.ClientBlock;
import co.com.bancolombia.model.client.gateways.ClientBlockGateway;
import co.com.bancolombia.model.util.Response;

import java.time.LocalDate;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
public class ClientBlockConsumer implements ClientBlockGateway {
    private final String apiKeyHeaderName;
    private final String apiKeyAuthKey;
    /**
     * These are URI templates with placeholders. The block template is filled with causal and then
     * mdmKey, and the unlock template with causal alone.
     */
    private final String uriBlock;
    private final String uriUnlock;
    private final WebClient client;

    public ClientBlockConsumer(@Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}") String apiKeyHeaderName,
                               @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}") String apiKeyAuthKey,
                               @Value("${adapter.ms_client.endpoint.client_block_automatic}") String uriBlock,
                               @Value("${adapter.ms_client.endpoint.client_unlock_automatic}") String uriUnlock,
                               @Qualifier("integration-client-core") WebClient webClient) {
        this.apiKeyHeaderName = apiKeyHeaderName;
        this.apiKeyAuthKey = apiKeyAuthKey;
        this.uriBlock = uriBlock;
        this.uriUnlock = uriUnlock;
        this.client = webClient;
    }

    @Override
    public Mono<ClientBlock> blockClientAutomatic(String causal, String mdmKey, Boolean value) {
        // The anonymous subclass keeps the generic type Response<ClientBlock> at runtime. The body
        // therefore decodes into the wrapper with typed ClientBlock data rather than untyped maps.
        final ParameterizedTypeReference<Response<ClientBlock>> typeReference = new ParameterizedTypeReference<>() {
        };
        return client.post()
                .uri(uriBuilder -> uriBuilder
                        .path(uriBlock)
                        .queryParam("block", value)
                        .build(causal, mdmKey))
                .header(AUTHORIZATION, "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .exchangeToMono(clientResponse -> {
                    if (clientResponse.statusCode().is2xxSuccessful()) {
                        return clientResponse.bodyToMono(typeReference);
                    } else {
                        // createException builds a WebClientResponseException from the status and
                        // body. Callers therefore see the HTTP error instead of a decoding failure
                        // on an error body.
                        return clientResponse.createException().flatMap(Mono::error);
                    }
                }).flatMap(clientObject -> Mono.just(clientObject.getData()));

    }

    @Override
    public Mono<Boolean> unlockClientAutomatic(String causal, LocalDate date) {

        return client.get().uri(uriBuilder -> uriBuilder
                        .path(uriUnlock)
                        .queryParam("date", date)
                        .build(causal))
                .header(AUTHORIZATION, "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .exchangeToMono(clientResponse -> Mono.just(clientResponse.statusCode().is2xxSuccessful()));
    }
}
