/*
 * Streams the pending payments of every payer as PaymentBase items.
 */
package co.com.bancolombia.model.payment.gateways;

import co.com.bancolombia.model.payment.PaymentBase;

import reactor.core.publisher.Flux;

public interface PaymentRestService {

    Flux<PaymentBase> findAllPaymentPendingAllPayers();
}
