/*
 * Creates a receivable and emits completion only, with no saved copy.
 */
package co.com.bancolombia.model.receivable.gateways;

import co.com.bancolombia.model.receivable.Receivable;

import reactor.core.publisher.Mono;

public interface ReceivableService {
    Mono<Void> createReceivable(Receivable receivable);
}
