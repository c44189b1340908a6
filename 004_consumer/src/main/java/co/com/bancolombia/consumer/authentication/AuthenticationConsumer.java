/*
 * Forwards a caller's Authorization header and API key to the authorization endpoint and returns
 * the token held in the response's data field. The header name used for the key is a field, while
 * both values sent come from the method arguments.
 */
package co.com.bancolombia.consumer.authentication;

import static org.springframework.http.HttpHeaders.AUTHORIZATION;

import co.com.bancolombia.model.authentication.AuthenticationToken;
import co.com.bancolombia.model.authentication.gateway.AuthenticationService;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@AllArgsConstructor
public class AuthenticationConsumer implements AuthenticationService {


    private static final String API_AUTHORIZATION = "/authorization";
    private final WebClient webClient;
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
    private final String apiKeyHeaderName;


    @Override
    public Mono<AuthenticationToken> getAuthentication(String authorizationHeader, String apiKey) {
        // Errors are not mapped here, so a non-2xx status reaches the subscriber as the WebClient
        // exception raised by retrieve.
        return webClient.get()
                .uri(API_AUTHORIZATION)
                .header(AUTHORIZATION, authorizationHeader)
                .header(apiKeyHeaderName, apiKey)
                .retrieve()
                .bodyToMono(AuthenticationResponse.class)
                .map(AuthenticationResponse::getData)
                ;
    }
}
