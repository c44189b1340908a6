/*
 * Turns an incoming request into a Spring Security Authentication. It reads the Authorization
 * header and the configured API-key header, and asks GetAuthenticationUseCase to validate them. It
 * then maps the returned token into an authenticated KeyAuthenticationToken.
 */
package co.com.bancolombia.config.authentication.key;

import co.com.bancolombia.logging.technical.logger.TechLogger;
import co.com.bancolombia.model.authentication.AuthenticationToken;
import co.com.bancolombia.usecase.authentication.GetAuthenticationUseCase;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.server.authentication.ServerAuthenticationConverter;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Component
@RequiredArgsConstructor
public class KeyAuthenticationConverter implements ServerAuthenticationConverter {
  @Autowired
  private TechLogger logger;
  private static final String HEADER = "Authorization";

  @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
  private String apiKeyHeaderName;

  private final GetAuthenticationUseCase authenticationUseCase;

  @Override
  public Mono<Authentication> convert(ServerWebExchange exchange) {
    ServerHttpRequest request = exchange.getRequest();
    String header = request.getHeaders().getFirst(HEADER);
    // A missing Authorization header fails at once without calling the use case, while an empty
    // value still goes through.
    if (header == null) {
      return Mono.error(new BadCredentialsException("Bad header Authorization"));
    }
    // The API-key header is optional here, and if it is absent, null is passed on.
    String apiKey = request.getHeaders().getFirst(apiKeyHeaderName);

    // Every error from the use case or from the mapping becomes the same BadCredentialsException,
    // so the original cause does not reach the caller.
    return authenticationUseCase.getAuthentication(header, apiKey)
        .flatMap(this::buildAuthorization)
        .onErrorMap(e -> new BadCredentialsException("The jwt caduce or wrong"));
  }

  /**
   * Copies only principal and name, so apiKey, email and authorities stay unset in the built
   * token.
   */
  private Mono<Authentication> buildAuthorization(AuthenticationToken authentication) {
    return  Mono.just(KeyAuthenticationToken.builder()
            .principal(authentication.getPrincipal())
            .userName(authentication.getName())
            .authenticated(true)
            .build());
  }
}
