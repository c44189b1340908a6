package co.com.bancolombia.model.accountpayable.gateways;

import co.com.bancolombia.model.accountpayable.AccountPayable;

import reactor.core.publisher.Mono;

public interface AccountPayableRepository {
    Mono<AccountPayable> saveAccountPayable(AccountPayable accountPayable);
}
