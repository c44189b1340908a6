/*
 * Reactive lookups of payment applications: one by its id, one by a payback draft id, and a stream
 * filtered by client document and state.
 */
package co.com.bancolombia.model.paymentapplication.gateways;

import co.com.bancolombia.model.paymentapplication.PaymentApplication;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface PaymentApplicationRestService {

    Mono<PaymentApplication> getPaymentApplicationById(Long paymentApplicationId);

    Mono<PaymentApplication> getPaymentByPaybackDraftId(Long paybackDraftsId);

    Flux<PaymentApplication> getPaymentApplicationByDocumentClientAndState(String documentClient, String state);
}
