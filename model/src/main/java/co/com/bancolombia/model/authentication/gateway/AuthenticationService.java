/*
 * Resolves an authentication token from the Authorization header value and an API key.
 */
package co.com.bancolombia.model.authentication.gateway;

import co.com.bancolombia.model.authentication.AuthenticationToken;

import reactor.core.publisher.Mono;

public interface AuthenticationService {
    Mono<AuthenticationToken> getAuthentication(String authorizationHeader, String apiKey);
}
