/*
 * Declares one WebClient per downstream service, each bound to a base URL read from an adapter.*
 * property; startup fails if any of those properties is not set, since no @Value here has a
 * default.
 */
package co.com.bancolombia.config.webclient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.web.reactive.function.client.WebClient;

/**
 * The WebClients of the other services, each on its base URL.
 */
@Configuration
public class WebClientConfig {

    /**
     * Primary, so any WebClient injected without a qualifier gets this one; the others are picked
     * by their bean names.
     */
    @Bean
    @Primary
    public WebClient webClient(WebClient.Builder builder, @Value("${adapter.services.url}") String url) {
        return builder.baseUrl(url).build();
    }

    /**
     * Each method builds from the injected builder, which Spring Boot hands out as a new instance
     * per injection point, so setting baseUrl here does not change the URL of the other clients.
     */
    @Bean("integration-client-core")
    public WebClient clientCoreWebClient(WebClient.Builder builder, @Value("${adapter.ms_client.url}") String url) {
        return builder.baseUrl(url).build();
    }

    @Bean("integration-client-core-report")
    public WebClient clientCoreReportWebClient(WebClient.Builder builder, @Value("${adapter.ms_report.url}") String url) {
        return builder.baseUrl(url).build();
    }

    @Bean("integration-income")
    public WebClient incomeWebClient(WebClient.Builder builder, @Value("${adapter.ms_income.url}") String url) {
        return builder.baseUrl(url).build();
    }

    @Bean("maintenance")
    public WebClient maintenanceWebClient(WebClient.Builder builder, @Value("${adapter.ms_maintenance.url}") String url) {
        return builder.baseUrl(url).build();
    }

    @Bean("authorization")
    public WebClient authorizationWebClient(WebClient.Builder builder, @Value("${adapter.authorization.url}") String url) {
        return builder.baseUrl(url).build();
    }

    @Bean("reportS3")
    public WebClient reportS3WebClient(WebClient.Builder builder, @Value("${adapter.report_delivery.url}") String url) {
        return builder.baseUrl(url).build();
    }
}
