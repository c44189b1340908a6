/*
 * Gateway that generates an accounting movement; it completes empty when done.
 */
package co.com.bancolombia.model.financecharge.gateways;

import co.com.bancolombia.model.accounting.AccountingMovement;

import reactor.core.publisher.Mono;

public interface AccountingMovementService {

    Mono<Void> generateAccountingMovement(AccountingMovement accountingMovement);
}
