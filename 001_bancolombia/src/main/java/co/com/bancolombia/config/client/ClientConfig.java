/*
 * Builds the ClientService gateway as a ClientConsumer bound to the integration-client-core
 * WebClient and to the configured API-key header name and key.
 */
package co.com.bancolombia.config.client;

import co.com.bancolombia.consumer.client.ClientConsumer;
import co.com.bancolombia.model.client.gateways.ClientService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
public class ClientConfig {
    /**
     * Both values are injected into fields before the bean method runs, so clientGateway always
     * sees them, and a missing property stops startup.
     */
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
    private String apiKeyHeaderName;
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}")
    private String apiKeyAuthKey;

    @Bean
    public ClientService clientGateway(@Qualifier("integration-client-core") WebClient webClient){
        return new ClientConsumer(
                webClient,
                apiKeyHeaderName,
                apiKeyAuthKey
        );
    }
}
