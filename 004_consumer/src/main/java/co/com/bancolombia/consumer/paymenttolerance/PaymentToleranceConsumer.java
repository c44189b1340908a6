/*
 * Fetches payment tolerances from a remote HTTP service and emits them one at a time as a reactive
 * stream. A single GET sends a fixed Authorization value and a configurable API-key header. It
 * then unwraps the data list from the response envelope and flattens it into a Flux.
 */
package co.com.bancolombia.consumer.paymenttolerance;

import co.com.bancolombia.model.paymenttolerance.PaymentTolerance;
import co.com.bancolombia.model.paymenttolerance.gateways.PaymentToleranceService;

import lombok.RequiredArgsConstructor;

import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class PaymentToleranceConsumer implements PaymentToleranceService {

    private static final String URI = "/payment/tolerance";
    private final WebClient webClient;
    private final String apiKeyHeaderName;
    private final String apiKeyAuthKey;

    @Override
    public Flux<PaymentTolerance> getTolerances() {
        // An empty body completes with no elements, a null data list makes Mono.just fail with a
        // NullPointerException, and 4xx or 5xx statuses surface as errors from retrieve().
        return webClient.get()
                .uri(uriBuilder -> uriBuilder
                        .path(URI)
                        .build())
                .header("Authorization", "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .retrieve()
                .bodyToMono(PaymentToleranceResponse.class)
                .flatMap(paymentTolerance -> Mono.just(paymentTolerance.getData()))
                .flatMapMany(Flux::fromIterable);
    }

}
