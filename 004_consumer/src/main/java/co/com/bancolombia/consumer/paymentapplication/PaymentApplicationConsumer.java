/*
 * Reads payment applications from the income integration service with three GET queries: by
 * application id, by bank draft id, and by client document plus state. The first two inspect the
 * status themselves. A 2xx body is unwrapped from the Response envelope, a 400 body has its
 * message list joined into a TechnicalException, and any other status becomes the client's
 * standard response exception. The third query uses retrieve and wraps every error in a
 * TechnicalException.
 */
package co.com.bancolombia.consumer.paymentapplication;

import co.com.bancolombia.consumer.paymentapplication.request.PaymentApplicationRequest;
import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.model.paymentapplication.gateways.PaymentApplicationRestService;
import co.com.bancolombia.model.util.Response;

import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Service
@RequiredArgsConstructor
@Slf4j
public class PaymentApplicationConsumer implements PaymentApplicationRestService {

    @Autowired
    @Qualifier("integration-income")
    private final WebClient client;

    /**
     * Path for the lookup by id, read from configuration at startup.
     */
    @Value("${adapter.ms_income.endpoint.payment_application_id}")
    private String URI;

    /**
     * Header name and value that only the lookup by id sends, beside a fixed Authorization header.
     */
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
    private final String apiKeyHeaderName;

    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}")
    private final String apiKeyAuthKey;

    /**
     * Query parameter names for the search by client and state.
     */
    private static final String STATE = "state";
    private static final String DOCUMENT_NUMBER = "documentNumber";

    @Override
    public Mono<PaymentApplication> getPaymentApplicationById(Long paymentApplicationId) {


        // The anonymous subclass keeps the generic type Response<PaymentApplication> at runtime,
        // so the envelope's data is decoded as PaymentApplication rather than as a plain map.
        ParameterizedTypeReference<Response<PaymentApplication>> typeReference = new ParameterizedTypeReference<>() {
        };

        // exchangeToMono hands over the whole response, so each branch below must consume the body
        // or turn it into an error. The trailing flatMap then takes data out of the envelope.
        return client.get()
                .uri(uriBuilder -> uriBuilder
                        .path(URI)
                        .queryParam("paymentApplicationId", paymentApplicationId)
                        .build())
                .header("Authorization", "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .exchangeToMono(clientResponse -> {
                    if (clientResponse.statusCode().is2xxSuccessful()) {
                        return clientResponse.bodyToMono(typeReference);
                    }
                    // A 400 reply is read as the same envelope. Its messages are joined with no
                    // separator, so ["Invalid ", "id"] becomes "Invalid id".
                    if (HttpStatus.BAD_REQUEST.equals(clientResponse.statusCode())) {
                        return clientResponse.bodyToMono(typeReference)
                                .map(Response::getMessage)
                                .map(strings -> strings.stream().collect(Collectors.joining()))
                                .flatMap(message -> Mono.error(new TechnicalException(message)));
                    }
                    // Other non-2xx statuses are built from the status and body and emitted as the
                    // client's own exception, not as a TechnicalException, so callers can see
                    // either kind of error.
                    return clientResponse.createException().flatMap(Mono::error);
                })
                .flatMap(clientObject -> Mono.just(clientObject.getData()));
    }

    @Override
    public Mono<PaymentApplication> getPaymentByPaybackDraftId(Long paybackDraftsId) {

        // This endpoint's body is decoded into the local response type, whose JSON names differ
        // from the model's. toModel converts the result after the status checks.
        ParameterizedTypeReference<Response<PaymentApplicationResponse>> typeReference = new ParameterizedTypeReference<>() {
        };
        return client.get()
                .uri(uriBuilder -> uriBuilder
                        .path("/application/payment-application/bank-draft-id")
                        .queryParam("bank_draft_id", paybackDraftsId)
                        .build())
                .exchangeToMono(clientResponse -> {
                    if (clientResponse.statusCode().is2xxSuccessful()) {
                        return clientResponse.bodyToMono(typeReference);
                    }
                    if (HttpStatus.BAD_REQUEST.equals(clientResponse.statusCode())) {
                        return clientResponse.bodyToMono(typeReference)
                                .map(Response::getMessage)
                                .map(strings -> strings.stream().collect(Collectors.joining()))
                                .flatMap(message -> Mono.error(new TechnicalException(message)));
                    }
                    // The status handling is the same as in the lookup by id: 2xx decodes, 400
                    // joins the messages, and anything else raises the client's exception.
                    return clientResponse.createException().flatMap(Mono::error);
                }).flatMap(clientObject -> Mono.just(clientObject.getData().toModel()));
    }

    /**
     * Unlike the lookups above, a 400 here gets no message extraction. Its error is wrapped with
     * the client exception's message. An envelope with an empty data list yields an empty Flux.
     */
    @Override
    public Flux<PaymentApplication> getPaymentApplicationByDocumentClientAndState(String documentClient, String state) {
        return client.get()
                .uri(uriBuilder -> uriBuilder
                        .path("/application/find-by-client-and-state")
                        .queryParam(STATE, state)
                        .queryParam(DOCUMENT_NUMBER, documentClient)
                        .build())
                .retrieve()
                .bodyToMono(PaymentApplicationRequest.class)
                .flatMapMany(paymentApplicationRequest -> Flux.fromIterable(paymentApplicationRequest.getData()))
                .onErrorMap(throwable -> new TechnicalException(throwable.getMessage()));
    }
}
