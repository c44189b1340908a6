/*
 * Implements the AccountPayableRepository gateway by delegating each call to
 * AccountPayableDataRepository and converting rows with AccountPayableMapper, so callers see only
 * model objects. Count methods pass through unchanged, and list filters become arrays before they
 * reach the native queries.
 */
package co.com.bancolombia.postgres.accountpayable;

import co.com.bancolombia.model.accountpayable.AccountPayable;
import co.com.bancolombia.model.accountpayable.gateways.AccountPayableRepository;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class AccountPayableRepositoryAdapter implements AccountPayableRepository {
    private final AccountPayableDataRepository repository;
    private final AccountPayableMapper mapper;

    @Override
    public Mono<AccountPayable> saveAccountPayable(AccountPayable accountPayable) {
        // The payable goes through toData and back through toModel, so the result carries the id
        // generated on insert.
        return repository.save(mapper.toData(accountPayable)).map(mapper::toModel);
    }

    @Override
    public Mono<AccountPayable> findById(Long id) {
        return repository.findById(id).map(mapper::toModel);
    }

    @Override
    public Flux<AccountPayable> findAllById(List<Long> ids) {
        // Ids with no row are simply absent from the stream.
        return repository.findAllById(ids).map(mapper::toModel);
    }

    @Override
    public Flux<AccountPayable> findByBeneficiary(String beneficiary, Long offset, Long limit) {
        return repository.findByBeneficiary(beneficiary, offset, limit).map(mapper::toModel);
    }

    @Override
    public Mono<Long> countByBeneficiary(String beneficiary) {
        return repository.countByBeneficiary(beneficiary);
    }

    @Override
    public Flux<AccountPayable> findByMaintenanceId(Long maintenanceId, Long offset, Long limit) {
        return repository.findByMaintenanceId(maintenanceId, offset, limit).map(mapper::toModel);
    }

    @Override
    public Mono<Long> countByMaintenanceId(Long maintenanceId) {
        return repository.countByMaintenanceId(maintenanceId);
    }

    @Override
    public Flux<AccountPayable> findAllByStateAndDocument(List<String> states, List<String> documents) {
        // Lists become String arrays because the queries cast them to varchar[]; an empty list
        // means no filter on that column, and a null list throws NullPointerException at toArray.
        return repository.findAllByStateAndDocument(states.toArray(String[]::new), documents.toArray(String[]::new))
                .map(mapper::toModel);
    }

    @Override
    public Flux<AccountPayable> findAllByUpdatedAtAndDocument(LocalDate updatedAt, List<String> documents) {
        // An empty documents list turns the document filter off, leaving only the updated-at date.
        return repository.findAllByUpdatedAtAndDocument(updatedAt, documents.toArray(String[]::new)).map(mapper::toModel);
    }
}
