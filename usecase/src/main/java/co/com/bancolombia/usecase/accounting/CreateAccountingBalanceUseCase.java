package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.gateways.AccountingRepository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

/**
 * Takes the accounting balance of a day: one row per active obligation with its principal balance
 * and accrued remunerative, typed by the holder of its modality; the day's earlier rows are replaced.
 */
@RequiredArgsConstructor
public class CreateAccountingBalanceUseCase {

    private final AccountingRepository accountingRepository;

    public Mono<Void> createAccountingBalance(LocalDate processDate) {
        // The delete completes before any balance is read, so rerunning a day replaces its rows.
        // concatMap saves them one at a time, in order.
        return accountingRepository.deleteBalancesByDate(processDate)
                .thenMany(accountingRepository.findObligationBalances(processDate))
                .map(balance -> balance.toBuilder().balanceDate(processDate).build())
                .concatMap(accountingRepository::saveBalance)
                .then();
    }
}
