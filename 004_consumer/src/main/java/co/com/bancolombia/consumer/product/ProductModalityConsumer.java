/*
 * Looks up one product modality from a remote service, either by sequence number or by
 * business-relation id. Both methods build the same kind of request: a GET on a path under the
 * modality base URI, with the identifier expanded into a template variable. Each request carries a
 * fixed Authorization value and a configurable API-key header. Each method then unwraps the data
 * field from the response envelope.
 */
package co.com.bancolombia.consumer.product;

import co.com.bancolombia.model.product.ProductModality;
import co.com.bancolombia.model.product.gateways.ProductModalityService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
public class ProductModalityConsumer implements ProductModalityService {

    private final String apiKeyHeaderName;
    private final String apiKeyAuthKey;
    private final WebClient client;
    private static final String URI = "/products-modalities/";

    /**
     * The header name and key are bound from Spring properties, and the WebClient is injected
     * without a qualifier, so the context must hold exactly one matching WebClient bean.
     */
    public ProductModalityConsumer(@Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}") String apiKeyHeaderName,
                                   @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}") String apiKeyAuthKey,
                                   WebClient webClient) {
        this.apiKeyHeaderName = apiKeyHeaderName;
        this.apiKeyAuthKey = apiKeyAuthKey;
        this.client = webClient;
    }

    @Override
    public Mono<ProductModality> getProductModalityBySequence(Integer sequence) {

        return client.get()
                .uri(uriBuilder -> uriBuilder.path(URI + "/sequence/{sequence}").build(sequence))
                .header("Authorization", "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .retrieve()
                .bodyToMono(ProductModalityResponse.class)
                .flatMap(productModality -> Mono.just(productModality.getData()));
    }

    @Override
    public Mono<ProductModality> getProductModalityByBusinessRelationsId(Long relationId) {

        // The id fills the {businessId} variable by position, so build(relationId) works even
        // though the names differ; an empty body yields an empty Mono.
        return client.get()
                .uri(uriBuilder -> uriBuilder.path(URI + "/findByBusinessRelationsId/{businessId}").build(relationId))
                .header("Authorization", "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .retrieve()
                .bodyToMono(ProductModalityResponse.class)
                .flatMap(productModality -> Mono.just(productModality.getData()));
    }

}
