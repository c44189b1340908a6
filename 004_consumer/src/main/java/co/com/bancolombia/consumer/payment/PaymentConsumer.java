/*
 * Fetches pending payments for all payers from the income integration service by POSTing to a
 * fixed path and unwrapping the envelope's data list into a stream of payment records. Any failure
 * on the way, such as an error status or a body that cannot be decoded, reaches the caller as a
 * TechnicalException carrying the original message.
 */
package co.com.bancolombia.consumer.payment;

import co.com.bancolombia.consumer.payment.request.PaymentRequest;
import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.model.payment.PaymentBase;
import co.com.bancolombia.model.payment.gateways.PaymentRestService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Flux;

@Service
@RequiredArgsConstructor
@Slf4j
public class PaymentConsumer implements PaymentRestService {

    /**
     * The client is chosen by the "integration-income" qualifier, so the relative paths used here
     * resolve against whatever base that bean was built with.
     */
    @Autowired
    @Qualifier("integration-income")
    private final WebClient client;

    @Value("${adapter.ms_income.endpoint.payment_application_id}")
    private String URI;

    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
    private final String apiKeyHeaderName;

    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}")
    private final String apiKeyAuthKey;

    @Override
    public Flux<PaymentBase> findAllPaymentPendingAllPayers() {
        // retrieve turns 4xx and 5xx replies into errors, which onErrorMap wraps like any other
        // failure. An envelope holding three items emits three PaymentBase values, and an empty
        // body completes the Flux with none.
        return client.post()
                .uri(uriBuilder -> uriBuilder
                        .path("/payments/payments-pendind-all-payers")
                        .build())
                .retrieve()
                .bodyToMono(PaymentRequest.class)
                .flatMapMany(data-> Flux.fromIterable(data.getData()))
                .onErrorMap(throwable -> new TechnicalException(throwable.getMessage()));
    }
}
