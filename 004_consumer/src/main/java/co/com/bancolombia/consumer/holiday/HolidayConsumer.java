/*
 * Checks a date against a remote holiday endpoint and returns the Holiday held in the response
 * wrapper. The endpoint path is injected from configuration into a non-final field, and setUri can
 * replace it. Each request sends the fixed Authorization value and the configured API-key header.
 * A 2xx response is decoded as Response<Holiday>, and any other status becomes the error built
 * from the response.
 */
package co.com.bancolombia.consumer.holiday;

import static org.springframework.http.HttpHeaders.AUTHORIZATION;

import co.com.bancolombia.model.holiday.Holiday;
import co.com.bancolombia.model.holiday.gateway.HolidayGateway;
import co.com.bancolombia.model.util.Response;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
@RequiredArgsConstructor
public class HolidayConsumer implements HolidayGateway {
    private final WebClient client;
    /**
     * The field is not final, so Lombok leaves it out of the required-args constructor. It is
     * filled by property injection or through setUri.
     */
    @Value("${adapter.ms_general.endpoint.holiday_check_date}")
    private String uri;
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
    private final String apiKeyHeaderName;
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}")
    private final String apiKeyAuthKey;



    @Override
    public Mono<Holiday> checkDate(LocalDate date) {
        // The anonymous subclass keeps the generic type at runtime, so the body decodes as
        // Response<Holiday>.
        final ParameterizedTypeReference<Response<Holiday>> typeReference = new ParameterizedTypeReference<>() {};
        return client.get()
                .uri(uriBuilder -> uriBuilder
                        .path(uri)
                        .queryParam("date", date)
                        .build())
                .header(AUTHORIZATION, "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .exchangeToMono(clientResponse -> {
                    if (clientResponse.statusCode().is2xxSuccessful()) {
                        return clientResponse.bodyToMono(typeReference);
                    } else {
                        // createException builds a WebClientResponseException from the status and
                        // body. The caller therefore gets the HTTP error instead of a failed
                        // decode of an error body.
                        return clientResponse.createException().flatMap(Mono::error);
                    }
                })
                .flatMap(clientObject-> Mono.just(clientObject.getData()));
    }

    /**
     * checkDate calls made after this use the new path, because the URI lambda reads the field
     * each time a request is built.
     */
    public void setUri(String uri) {
        this.uri = uri;
    }
}
