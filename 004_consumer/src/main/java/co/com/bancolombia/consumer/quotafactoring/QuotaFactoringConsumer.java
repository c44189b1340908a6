/*
 * Sends updated quota factoring limits to a remote service and returns its raw response text. A
 * single PUT carries the limits object as the request body and names the calling process in the
 * originProcess query parameter. It authenticates with a fixed Authorization value plus a
 * configurable API-key header.
 */
package co.com.bancolombia.consumer.quotafactoring;

import co.com.bancolombia.model.quotafactoring.QuotaFactoringLimitsRequest;
import co.com.bancolombia.model.quotafactoring.gateways.QuotaFactoringService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
public class QuotaFactoringConsumer implements QuotaFactoringService {

    private static final String URI = "/quotafactoring";
    private final String apiKeyHeaderName;
    private final String apiKeyAuthKey;
    private final WebClient client;

    /**
     * Takes the WebClient bean qualified integration-client-core, so requests go to whatever base
     * URL and settings that bean is configured with.
     */
    public QuotaFactoringConsumer(
            @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}") String apiKeyHeaderName,
            @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}") String apiKeyAuthKey,
            @Qualifier("integration-client-core") WebClient client
    ) {
        this.apiKeyHeaderName = apiKeyHeaderName;
        this.apiKeyAuthKey = apiKeyAuthKey;
        this.client = client;
    }

    @Override
    public Mono<String> updateQuotaFactoringValues(QuotaFactoringLimitsRequest quotaFactoringLimits, String originProcess) {

        // The response body is read as a plain String; error statuses surface as errors from
        // retrieve() and are not returned as text.
        return client.put()
                .uri(uriBuilder -> uriBuilder.path(URI + "/products/values")
                        .queryParam("originProcess", originProcess)
                        .build())
                .header("Authorization", "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .body(Mono.just(quotaFactoringLimits), QuotaFactoringLimitsRequest.class)
                .retrieve()
                .bodyToMono(String.class);
    }
}
