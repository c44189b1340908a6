package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.accounting.AccountingMovement;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

// Handles the generateAccountingMovement command; no model gateway stores accounting movements yet.
@RequiredArgsConstructor
public class GenerateAccountingMovementUseCase {

    public Mono<Void> generateAccountingMovement(AccountingMovement accountingMovement) {
        return Mono.error(new UnsupportedOperationException("GenerateAccountingMovementUseCase.generateAccountingMovement not implemented yet"));
    }
}
