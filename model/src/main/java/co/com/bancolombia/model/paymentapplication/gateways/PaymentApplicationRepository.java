package co.com.bancolombia.model.paymentapplication.gateways;

import co.com.bancolombia.model.paymentapplication.PaymentApplication;

import reactor.core.publisher.Mono;

/**
 * The payment applications received from the income service (tbl_payment_application).
 */
public interface PaymentApplicationRepository {
    /**
     * Inserts the application under its income-service id (applicationId).
     */
    Mono<PaymentApplication> save(PaymentApplication paymentApplication);
}
