package co.com.bancolombia.postgres.accountpayable;

import co.com.bancolombia.model.accountpayable.AccountPayable;
import co.com.bancolombia.model.accountpayable.gateways.AccountPayableRepository;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class AccountPayableRepositoryAdapter implements AccountPayableRepository {
    private final AccountPayableDataRepository repository;
    private final AccountPayableMapper mapper;

    @Override
    public Mono<AccountPayable> saveAccountPayable(AccountPayable accountPayable) {
        return repository.save(mapper.toData(accountPayable)).map(mapper::toModel);
    }
}
