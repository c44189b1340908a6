/*
 * Downloads a previous-months accounting balance report as raw bytes from a remote reporting
 * service. One GET appends the requested type to the path and authenticates with a fixed
 * Authorization value plus a configurable API-key header. The whole body is returned in memory as
 * a byte array.
 */
package co.com.bancolombia.consumer.report;

import co.com.bancolombia.model.accounting.gateways.AccountingBalancePrevMonthsReportGateway;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
public class AccountingBalancePrevMonthsReportConsumer implements AccountingBalancePrevMonthsReportGateway {
    private final WebClient client;
    private static final String URI = "/accounting-balance";
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
    private final String apiKeyHeaderName;
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}")
    private final String apiKeyAuthKey;

    /**
     * Uses the WebClient bean qualified integration-client-core-report and receives the header
     * name and key as constructor parameters bound to the same properties named on the fields.
     */
    public AccountingBalancePrevMonthsReportConsumer(@Qualifier("integration-client-core-report") WebClient webClient,
                                                     @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}") String apiKeyHeaderName,
                                                     @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}") String apiKeyAuthKey) {
        this.client = webClient;
        this.apiKeyHeaderName = apiKeyHeaderName;
        this.apiKeyAuthKey = apiKeyAuthKey;
    }

    @Override
    public Mono<byte[]> getData(String type) {
        return client.get()
                .uri(uriBuilder -> uriBuilder.path(URI + "/balance-previous-months/"+type)
                        .build())
                .header("Authorization", "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .retrieve()
                .bodyToMono(byte[].class);
    }
}
