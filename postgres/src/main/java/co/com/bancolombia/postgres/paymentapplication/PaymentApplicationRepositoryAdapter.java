/*
 * Stores a domain PaymentApplication as a tbl_payment_application row through R2dbcEntityTemplate,
 * sets the creation time there, and returns the model with the stored id.
 */
package co.com.bancolombia.postgres.paymentapplication;

import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.model.paymentapplication.gateways.PaymentApplicationRepository;

import java.time.LocalDateTime;

import lombok.RequiredArgsConstructor;

import org.springframework.data.r2dbc.core.R2dbcEntityTemplate;
import org.springframework.stereotype.Repository;

import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class PaymentApplicationRepositoryAdapter implements PaymentApplicationRepository {
    private final R2dbcEntityTemplate template;

    /**
     * insert, not save: the row keeps the income service's id.
     */
    @Override
    public Mono<PaymentApplication> save(PaymentApplication paymentApplication) {
        // The row is built when save is called, not when the Mono is subscribed, so createdAt is
        // the call time on the JVM's local clock. Inserting an id that already exists reaches the
        // database as a second insert.
        return template.insert(PaymentApplicationData.builder()
                        .id(paymentApplication.getApplicationId())
                        .clientIdPayer(paymentApplication.getClientIdPayer())
                        .paymentDate(paymentApplication.getPaymentDate())
                        .value(paymentApplication.getValue())
                        .createdAt(LocalDateTime.now())
                        .build())
                .map(saved -> paymentApplication.toBuilder().applicationId(saved.getId()).build());
    }
}
