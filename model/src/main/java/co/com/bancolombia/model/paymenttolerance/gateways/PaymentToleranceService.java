/*
 * Reactive source streaming payment tolerances; the call takes no filter.
 */
package co.com.bancolombia.model.paymenttolerance.gateways;

import co.com.bancolombia.model.paymenttolerance.PaymentTolerance;

import reactor.core.publisher.Flux;

public interface PaymentToleranceService {

    Flux<PaymentTolerance> getTolerances();
}
