package co.com.bancolombia.usecase.accounting;

import co.com.bancolombia.model.financecharge.gateways.AccountingMovementService;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GenerateAccountingMovementObligationUseCase {

    private final ObligationReaderRepository obligationReaderRepository;
    private final AccountingMovementService accountingMovementService;

    public Mono<Void> generateAccountingMovementByApplicationNumber(String applicationNumber, Integer sequence,
                                                                   String nitPayer, String nitProvider) {
        return Mono.error(new UnsupportedOperationException("GenerateAccountingMovementObligationUseCase.generateAccountingMovementByApplicationNumber not implemented yet"));
    }
}
