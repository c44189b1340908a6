/*
 * Fetches assessment records from a remote service through the injected WebClient, looking each
 * one up by its type description. Both gateway methods send the same GET request to the
 * type-description path. They differ only in the description sent as a query parameter and in the
 * business error raised on failure. Every request carries a fixed Authorization value plus an
 * API-key header whose name and value are read from configuration once, at construction. The
 * wrapped response body is then reduced to its data field.
 */
package co.com.bancolombia.consumer.assessment;

import static org.springframework.http.HttpHeaders.AUTHORIZATION;

import co.com.bancolombia.model.assessment.Assessment;
import co.com.bancolombia.model.assessment.gateways.AssessmentService;
import co.com.bancolombia.model.exception.BusinessException;
import co.com.bancolombia.model.exception.message.BusinessErrorMessage;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
public class AssessmentConsumer implements AssessmentService {
    private final String apiKeyHeaderName;
    private final String apiKeyAuthKey;
    private final WebClient client;
    /**
     * The path is relative, so it resolves against whatever base URL the injected client was built
     * with.
     */
    private static final String URI = "/assessment";
    private static final String GMF = "GMF";
    private static final String RTF = "Retención en la fuente";

    public AssessmentConsumer(@Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}") String apiKeyHeaderName,
                              @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}") String apiKeyAuthKey,
                              WebClient webClient) {
        this.apiKeyHeaderName = apiKeyHeaderName;
        this.apiKeyAuthKey = apiKeyAuthKey;
        this.client = webClient;
    }

    @Override
    public Mono<Assessment> getGmf() {
        // Every failure becomes a BusinessException with the GMF-not-found message, and the
        // original cause is not kept. This covers a non-2xx status turned into an error by
        // retrieve as well as a decoding error.
        return client.get()
                .uri(uriBuilder -> uriBuilder
                        .path(URI+"/type-description")
                        .queryParam("typeDescription",GMF)
                        .build())
                .header(AUTHORIZATION, "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .retrieve()
                .bodyToMono(AssessmentResponse.class)
                .map(AssessmentResponse::getData)
                .onErrorMap(e -> new BusinessException(BusinessErrorMessage.VALID_GMF_NOT_FOUND));
    }

    @Override
    public Mono<Assessment> getWithholdingTax(){
        // This sends the same request as getGmf, with the RTF constant as the type description.
        // Every failure surfaces instead as the RTF-not-found business error.
        return client.get()
                .uri(uriBuilder -> uriBuilder
                        .path(URI+"/type-description")
                        .queryParam("typeDescription",RTF)
                        .build())
                .header(AUTHORIZATION, "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .retrieve()
                .bodyToMono(AssessmentResponse.class)
                .map(AssessmentResponse::getData)
                .onErrorMap(e -> new BusinessException(BusinessErrorMessage.INVALID_RTF_NOT_FOUND));
    }
}
