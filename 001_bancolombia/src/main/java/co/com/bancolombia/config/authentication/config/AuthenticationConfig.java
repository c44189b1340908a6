/*
 * Wires the AuthenticationService gateway to an AuthenticationConsumer.
 */
package co.com.bancolombia.config.authentication.config;

import co.com.bancolombia.consumer.authentication.AuthenticationConsumer;
import co.com.bancolombia.model.authentication.gateway.AuthenticationService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
public class AuthenticationConfig {


    /**
     * Uses the WebClient bean qualified as authorization and the configured API-key header name.
     * KeyAuthenticationConverter reads the same property, so both agree on which header carries
     * the key.
     */
    @Bean
    public AuthenticationService authenticationService(@Qualifier("authorization") WebClient wc,
                                                       @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}") String apiKeyHeaderName) {
        return new AuthenticationConsumer(wc, apiKeyHeaderName);
    }

}
