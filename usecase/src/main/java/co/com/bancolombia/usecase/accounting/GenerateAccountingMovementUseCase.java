/*
 * Saves an accounting movement through the repository and gives callers only completion or
 * failure, never the saved movement.
 */
package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.AccountingMovement;
import co.com.bancolombia.model.accounting.gateways.AccountingRepository;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

// Handles the generateAccountingMovement command: the movement and its concepts are stored.
@RequiredArgsConstructor
public class GenerateAccountingMovementUseCase {

    private final AccountingRepository accountingRepository;

    public Mono<Void> generateAccountingMovement(AccountingMovement accountingMovement) {
        // then() drops the value the save emits, but a repository error still fails the returned
        // Mono.
        return accountingRepository.saveAccountingMovement(accountingMovement).then();
    }
}
