/*
 * Gateway that creates an account payable; its Mono<Void> completes empty on success.
 */
package co.com.bancolombia.model.accountpayable.gateways;

import co.com.bancolombia.model.accountpayable.AccountPayable;

import reactor.core.publisher.Mono;

public interface AccountPayableService {
    Mono<Void> createAccountPayable(AccountPayable accountPayable);
}
