package co.com.bancolombia.model.accounting.gateways;

import co.com.bancolombia.model.accounting.AccountingBalance;
import co.com.bancolombia.model.accounting.AccountingMovement;

import java.time.LocalDate;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Storage of the daily obligation balances, and of accounting movements together with their
 * concepts.
 */
public interface AccountingRepository {

    /** The balances of the active obligations created up to the date, typed by their modality's holder. */
    Flux<AccountingBalance> findObligationBalances(LocalDate processDate);

    /** Removes the accounting balance rows of that date, so a day's balance can be taken again. */
    Mono<Void> deleteBalancesByDate(LocalDate balanceDate);

    Mono<AccountingBalance> saveBalance(AccountingBalance accountingBalance);

    /** Stores the movement and its concepts. */
    Mono<AccountingMovement> saveAccountingMovement(AccountingMovement accountingMovement);
}
