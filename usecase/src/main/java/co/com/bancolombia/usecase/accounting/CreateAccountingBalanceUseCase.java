package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class CreateAccountingBalanceUseCase {

    private final ObligationReaderRepository obligationReaderRepository;

    public Mono<Void> createAccountingBalance(LocalDate processDate) {
        return Mono.error(new UnsupportedOperationException("CreateAccountingBalanceUseCase.createAccountingBalance not implemented yet"));
    }
}
