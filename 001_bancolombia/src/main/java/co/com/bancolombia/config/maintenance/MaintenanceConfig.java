/*
 * Builds the maintenance gateway bean. It wraps the WebClient registered under the "maintenance"
 * qualifier in a MaintenanceConsumer, together with the API key header name, the key value and the
 * base URL read from configuration.
 */
package co.com.bancolombia.config.maintenance;

import co.com.bancolombia.consumer.maintenance.MaintenanceConsumer;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
public class MaintenanceConfig {

    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
    private String apiKeyHeaderName;
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}")
    private String apiKeyAuthKey;
    @Value("${adapter.ms_maintenance.url}")
    private String url;

    @Bean
    public MaintenanceService maintenanceService(@Qualifier("maintenance")WebClient maintenanceClient) {
        // All three values come from properties with no defaults, so a missing property makes the
        // @Value injection fail at startup.
        return new MaintenanceConsumer(maintenanceClient, apiKeyHeaderName, apiKeyAuthKey, url );
    }
}
