package co.com.bancolombia.model.accountpayable.gateways;

import co.com.bancolombia.model.accountpayable.AccountPayable;

import java.time.LocalDate;
import java.util.List;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface AccountPayableRepository {
    Mono<AccountPayable> saveAccountPayable(AccountPayable accountPayable);

    Mono<AccountPayable> findById(Long id);

    Flux<AccountPayable> findAllById(List<Long> ids);

    // offset and limit in rows; beneficiary is the client's document number
    Flux<AccountPayable> findByBeneficiary(String beneficiary, Long offset, Long limit);

    /**
     * Gives the total for the same beneficiary as findByBeneficiary, to size its pages.
     */
    Mono<Long> countByBeneficiary(String beneficiary);

    // offset and limit in rows
    Flux<AccountPayable> findByMaintenanceId(Long maintenanceId, Long offset, Long limit);

    /**
     * Gives the total for the same maintenance as findByMaintenanceId, to size its pages.
     */
    Mono<Long> countByMaintenanceId(Long maintenanceId);

    // an empty states or documents list does not filter
    Flux<AccountPayable> findAllByStateAndDocument(List<String> states, List<String> documents);

    Flux<AccountPayable> findAllByUpdatedAtAndDocument(LocalDate updatedAt, List<String> documents);
}
