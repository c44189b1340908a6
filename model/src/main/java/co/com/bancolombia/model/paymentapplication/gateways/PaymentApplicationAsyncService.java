/*
 * Reactive gateway with two ways to close a payment application: finish it with remaining and
 * tolerance values, or discard it with a message; both emit completion only.
 */
package co.com.bancolombia.model.paymentapplication.gateways;

import java.math.BigDecimal;

import reactor.core.publisher.Mono;

public interface PaymentApplicationAsyncService {

    Mono<Void> finishPaymentApplication(Long paymentApplicationId, BigDecimal remainingValue,
                                        BigDecimal portfolioToleranceValue);

    Mono<Void> discardPaymentApplication(String message, Long paymentId,
                                         Long paymentApplicationId, Long distributionId);
}
