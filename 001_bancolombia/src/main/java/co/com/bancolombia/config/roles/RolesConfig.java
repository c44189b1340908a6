/*
 * Provides the roles gateway as a RolesConsumer built from the "authorization" WebClient and the
 * same API key header name and key properties used by the other consumers, injected here as method
 * parameters rather than fields. It also registers a String bean.
 */
package co.com.bancolombia.config.roles;

import co.com.bancolombia.consumer.roles.RolesConsumer;
import co.com.bancolombia.model.roles.gateways.RolesService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
public class RolesConfig {

    /**
     * The two String parameters are bound to the API key header name and key properties.
     */
    @Bean
    public RolesService rolesService(
            @Qualifier("authorization") WebClient wc,
            @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}") String apiKeyHeaderName,
            @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}") String apiKeyAuthKey
    ){
        // The key values are resolved once when the bean is created, so later property changes
        // need a restart to take effect.
        return new RolesConsumer(wc, apiKeyHeaderName, apiKeyAuthKey);
    }

    @Bean
    public String stringPlaceholder(){
        return "";
    }

}
