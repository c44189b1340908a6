package co.com.bancolombia.usecase.authentication;

import co.com.bancolombia.model.authentication.AuthenticationToken;
import co.com.bancolombia.model.authentication.gateway.AuthenticationService;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GetAuthenticationUseCase {

    private final AuthenticationService authenticationService;

    /**
     * Asks the authorization service with the caller's own Authorization header and API key.
     */
    public Mono<AuthenticationToken> getAuthentication(String authorizationHeader, String apiKey) {
        // Both values are passed on unchanged. This use case adds no check, caching or error
        // mapping of its own.
        return authenticationService.getAuthentication(authorizationHeader, apiKey);
    }
}
