package co.com.bancolombia.usecase.obligation.accountpayable;

import co.com.bancolombia.model.accountpayable.AccountPayable;
import co.com.bancolombia.model.accountpayable.SearchAccountPayableCommand;
import co.com.bancolombia.model.accountpayable.gateways.AccountPayableRepository;
import co.com.bancolombia.model.accountpayable.request.AccountPayableUpdateRequest;
import co.com.bancolombia.model.accountpayable.response.AccountPayableDetailResponseData;
import co.com.bancolombia.model.accountpayable.response.AccountPayableResponseData;
import co.com.bancolombia.model.accountpayable.response.AccountPayableResponseValues;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GetAccountPayableUseCase {

    private final AccountPayableRepository accountPayableRepository;

    public Flux<AccountPayableResponseData> findAccountPayableByBeneficiary(SearchAccountPayableCommand command) {
        return Flux.error(new UnsupportedOperationException("GetAccountPayableUseCase.findAccountPayableByBeneficiary not implemented yet"));
    }

    public Mono<Long> searchAccountPayableCount(String beneficiary) {
        return Mono.error(new UnsupportedOperationException("GetAccountPayableUseCase.searchAccountPayableCount not implemented yet"));
    }

    public Mono<List<AccountPayable>> update(List<AccountPayableUpdateRequest> updates) {
        return Mono.error(new UnsupportedOperationException("GetAccountPayableUseCase.update not implemented yet"));
    }

    // accountPayableIds: the raw query parameter, e.g. "3,7,12"
    public Flux<AccountPayableResponseValues> findAccountPayableValueById(String accountPayableIds) {
        return Flux.error(new UnsupportedOperationException("GetAccountPayableUseCase.findAccountPayableValueById not implemented yet"));
    }

    // maintenanceNumber is a holder the use case may fill; page starts at 0
    public Mono<AccountPayableDetailResponseData> findAccountPayableById(Long id, AtomicReference<String> maintenanceNumber,
                                                                         Long page, Long size) {
        return Mono.error(new UnsupportedOperationException("GetAccountPayableUseCase.findAccountPayableById not implemented yet"));
    }

    public Mono<List<AccountPayable>> findAccountPayableById(List<Long> ids) {
        return Mono.error(new UnsupportedOperationException("GetAccountPayableUseCase.findAccountPayableById not implemented yet"));
    }

    public Mono<Long> getCountAccountPayableByMaintenanceId(Long maintenanceId) {
        return Mono.error(new UnsupportedOperationException("GetAccountPayableUseCase.getCountAccountPayableByMaintenanceId not implemented yet"));
    }

    public Mono<List<AccountPayable>> findAccountPayableByMaintenanceId(Long maintenanceId) {
        return Mono.error(new UnsupportedOperationException("GetAccountPayableUseCase.findAccountPayableByMaintenanceId not implemented yet"));
    }

    // states is null when no state filter was given
    public Mono<List<AccountPayable>> findAllByState(List<String> states, List<String> documents) {
        return Mono.error(new UnsupportedOperationException("GetAccountPayableUseCase.findAllByState not implemented yet"));
    }

    public Mono<List<AccountPayable>> findAllByUpdatedAt(LocalDate updatedAt, List<String> documents) {
        return Mono.error(new UnsupportedOperationException("GetAccountPayableUseCase.findAllByUpdatedAt not implemented yet"));
    }
}
