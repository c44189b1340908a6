/*
 * Builds the one WebFlux filter chain, in which the key converter is the only way a request
 * becomes authenticated, and every exchange must be authenticated.
 */
package co.com.bancolombia.config.security;

import co.com.bancolombia.config.authentication.key.KeyAuthenticationConverter;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.ReactiveAuthenticationManager;
import org.springframework.security.config.annotation.web.reactive.EnableWebFluxSecurity;
import org.springframework.security.config.web.server.SecurityWebFiltersOrder;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.web.server.SecurityWebFilterChain;
import org.springframework.security.web.server.authentication.AuthenticationWebFilter;

import reactor.core.publisher.Mono;

/**
 * Every route goes through KeyAuthenticationConverter: the token it builds is already
 * authenticated, so the manager passes it on.
 */
@Configuration
@EnableWebFluxSecurity
public class SecurityConfig {

    @Bean
    public SecurityWebFilterChain securityWebFilterChain(ServerHttpSecurity http, KeyAuthenticationConverter converter) {
        // The manager hands back the very token it gets, so the converter alone decides; when the
        // converter yields nothing, the filter lets the exchange go on unauthenticated and the
        // authenticated() rule below refuses it.
        AuthenticationWebFilter keyFilter = new AuthenticationWebFilter((ReactiveAuthenticationManager) Mono::just);
        keyFilter.setServerAuthenticationConverter(converter);
        // CSRF, basic and form login are off, so POST and PUT calls need no CSRF token and no
        // login page or basic challenge stands in for the key filter.
        return http.csrf(ServerHttpSecurity.CsrfSpec::disable)
                .httpBasic(ServerHttpSecurity.HttpBasicSpec::disable)
                .formLogin(ServerHttpSecurity.FormLoginSpec::disable)
                .authorizeExchange(exchanges -> exchanges.anyExchange().authenticated())
                .addFilterAt(keyFilter, SecurityWebFiltersOrder.AUTHENTICATION)
                .build();
    }
}
