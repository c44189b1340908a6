/*
 * Retrieves the active factoring rates for a date range from a remote service and emits them one
 * by one. The GET passes the range as from and to query parameters and decodes a JSON list of
 * Rate. Any failure, or an empty result, ends the stream with a TechnicalException, so callers
 * handle a single exception type.
 */
package co.com.bancolombia.consumer.rate;

import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.model.rate.Rate;
import co.com.bancolombia.model.rate.gateways.RateGateway;

import java.time.LocalDate;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Service
public class RateConsumer implements RateGateway {
    private final String apiKeyHeaderName;
    private final String apiKeyAuthKey;
    private final WebClient client;
    private static final String URI = "/rate/factoring/active";
    public RateConsumer (@Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
                                       String apiKeyHeaderName,
                               @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}")
                                       String apiKeyAuthKey,
                               WebClient webClient) {
        this.apiKeyHeaderName = apiKeyHeaderName;
        this.apiKeyAuthKey = apiKeyAuthKey;
        this.client = webClient;
    }

    @Override
    public Flux<Rate> getRates(LocalDate from, LocalDate to) {
        // The anonymous subclass keeps the generic List<Rate> type available at runtime, so the
        // decoder can build Rate elements.
        ParameterizedTypeReference<List<Rate>> typeReference
                = new ParameterizedTypeReference<List<Rate>>() {};
        return client.get()
                .uri(uriBuilder -> uriBuilder.path(URI)
                        .queryParam("from", from.toString()).queryParam("to", to.toString())
                        .build())
                .header("Authorization", "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .retrieve()
                .onStatus(HttpStatusCode::isError, clientResponse -> {
                    if (HttpStatus.NOT_FOUND.equals(clientResponse.statusCode())) {
                        return Mono.error(new TechnicalException("Error Not Found"));
                    }
                    return Mono.error(new TechnicalException("Error in the integration connection with the general api with the following error "));
                })
                .bodyToMono(typeReference)
                .flatMapMany(Flux::fromIterable)
                .onErrorMap(throwable -> {
                    return new TechnicalException("Error en conexion con api general");
                })
                .switchIfEmpty(Mono.error(new TechnicalException("No se encontraron tasas desde: " + from + " hasta: " + to)));
    }
}
