/*
 * Serves account payable reads and updates over one repository. Paged reads turn a zero-based page
 * number and a size into a row offset before querying, and their totals come from matching count
 * calls. Results are either mapped into response objects one by one or collected into lists.
 * Updates fetch each stored record, change a few fields and save it, strictly one after the other.
 */
package co.com.bancolombia.usecase.obligation.accountpayable;

import co.com.bancolombia.model.accountpayable.AccountPayable;
import co.com.bancolombia.model.accountpayable.SearchAccountPayableCommand;
import co.com.bancolombia.model.accountpayable.gateways.AccountPayableRepository;
import co.com.bancolombia.model.accountpayable.request.AccountPayableUpdateRequest;
import co.com.bancolombia.model.accountpayable.response.AccountPayableDetailResponseData;
import co.com.bancolombia.model.accountpayable.response.AccountPayableResponseData;
import co.com.bancolombia.model.accountpayable.response.AccountPayableResponseValues;
import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.usecase.receivables.GetReceivablesInformationUseCase;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GetAccountPayableUseCase {

    private final AccountPayableRepository accountPayableRepository;

    // offset is the page number (from 0) of limit rows each
    public Flux<AccountPayableResponseData> findAccountPayableByBeneficiary(SearchAccountPayableCommand command) {
        // The row offset is the page number times limit: offset 2 with limit 20 skips 40 rows and
        // reads rows 41 to 60.
        return accountPayableRepository.findByBeneficiary(command.getBeneficiary(),
                        command.getOffset() * command.getLimit(), command.getLimit())
                .map(accountPayable -> AccountPayableResponseData.builder()
                        .id(accountPayable.getId())
                        .clientId(accountPayable.getClientId())
                        .maintenanceId(accountPayable.getMaintenanceId())
                        .codeMaintenanceType(accountPayable.getCodeMaintenanceType())
                        .description(accountPayable.getDescription())
                        .value(accountPayable.getValue())
                        .paidValue(accountPayable.getPaidValue())
                        .state(accountPayable.getState())
                        .createdAt(accountPayable.getCreatedAt())
                        .updatedAt(accountPayable.getUpdatedAt())
                        .build());
    }

    public Mono<Long> searchAccountPayableCount(String beneficiary) {
        return accountPayableRepository.countByBeneficiary(beneficiary);
    }

    // sets the bank account, GMF and update date of each account payable, one after the other
    public Mono<List<AccountPayable>> update(List<AccountPayableUpdateRequest> updates) {
        // concatMap applies the updates in list order, each after the previous save. An id with no
        // stored record fails with TechnicalException, which stops the later updates; earlier
        // saves are not undone here.
        return Flux.fromIterable(updates)
                .concatMap(update -> accountPayableRepository.findById(update.getId())
                        .switchIfEmpty(Mono.error(new TechnicalException(
                                "No existe la cuenta por pagar " + update.getId())))
                        .flatMap(accountPayable -> accountPayableRepository.saveAccountPayable(accountPayable.toBuilder()
                                .bankAccount(update.getBankAccount())
                                .gmf(update.getGmf())
                                .updatedAt(update.getUpdatedAt())
                                .build())))
                .collectList();
    }

    // accountPayableIds: the raw query parameter, e.g. "3,7,12"
    public Flux<AccountPayableResponseValues> findAccountPayableValueById(String accountPayableIds) {
        // The ids are split on commas with no trimming: "3,7,12" gives 3, 7 and 12, while "3, 7"
        // fails Long.valueOf on " 7" with NumberFormatException. All ids are gathered into one
        // list, so the repository is queried once.
        return Flux.fromArray(accountPayableIds.split(","))
                .map(Long::valueOf)
                .collectList()
                .flatMapMany(accountPayableRepository::findAllById)
                .map(accountPayable -> AccountPayableResponseValues.builder()
                        .id(accountPayable.getId())
                        .value(accountPayable.getValue())
                        .paidValue(accountPayable.getPaidValue())
                        .build());
    }

    // maintenanceNumber is a holder the use case may fill; page starts at 0
    public Mono<AccountPayableDetailResponseData> findAccountPayableById(Long maintenanceId, AtomicReference<String> maintenanceNumber,
                                                                         Long page, Long size) {
        // page 1 with size 10 gives offset 10, the eleventh row. maintenanceNumber is read only
        // when the list arrives, so whatever the holder contains at that moment is what the
        // response carries.
        return accountPayableRepository.findByMaintenanceId(maintenanceId, page * size, size)
                .collectList()
                .map(accountPayables -> AccountPayableDetailResponseData.builder()
                        .maintenanceId(maintenanceId)
                        .maintenanceNumber(maintenanceNumber.get())
                        .accountPayables(accountPayables)
                        .build());
    }

    public Mono<List<AccountPayable>> findAccountPayableById(List<Long> ids) {
        return accountPayableRepository.findAllById(ids).collectList();
    }

    public Mono<Long> getCountAccountPayableByMaintenanceId(Long maintenanceId) {
        return accountPayableRepository.countByMaintenanceId(maintenanceId);
    }

    public Mono<List<AccountPayable>> findAccountPayableByMaintenanceId(Long maintenanceId) {
        // Offset 0 with a null size in place of a page size, to read the whole list of the
        // maintenance.
        return accountPayableRepository.findByMaintenanceId(maintenanceId, 0L, null).collectList();
    }

    // states is null when no state filter was given
    public Mono<List<AccountPayable>> findAllByState(List<String> states, List<String> documents) {
        // Both filters pass through GetReceivablesInformationUseCase.filterValues before the
        // query, as does the document filter in findAllByUpdatedAt.
        return accountPayableRepository.findAllByStateAndDocument(GetReceivablesInformationUseCase.filterValues(states), GetReceivablesInformationUseCase.filterValues(documents))
                .collectList();
    }

    public Mono<List<AccountPayable>> findAllByUpdatedAt(LocalDate updatedAt, List<String> documents) {
        return accountPayableRepository.findAllByUpdatedAtAndDocument(updatedAt, GetReceivablesInformationUseCase.filterValues(documents))
                .collectList();
    }
}
