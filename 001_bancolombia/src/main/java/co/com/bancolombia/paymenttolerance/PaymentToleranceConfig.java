/*
 * Builds the payment tolerance gateway as a PaymentToleranceConsumer that combines a WebClient
 * with the API key header name and key read from configuration.
 */
package co.com.bancolombia.paymenttolerance;

import co.com.bancolombia.consumer.paymenttolerance.PaymentToleranceConsumer;
import co.com.bancolombia.model.paymenttolerance.gateways.PaymentToleranceService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
public class PaymentToleranceConfig {

    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
    private String apiKeyHeaderName;
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}")
    private String apiKeyAuthKey;

    @Bean
    public PaymentToleranceService paymentToleranceService(WebClient paymentToleranceClient) {
        return new PaymentToleranceConsumer(paymentToleranceClient, apiKeyHeaderName, apiKeyAuthKey);
    }
}
