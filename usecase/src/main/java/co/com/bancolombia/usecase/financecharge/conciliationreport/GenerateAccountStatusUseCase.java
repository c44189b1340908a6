package co.com.bancolombia.usecase.financecharge.conciliationreport;

import co.com.bancolombia.model.financecharge.conciliationreport.AccountStatus;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class GenerateAccountStatusUseCase {

    private final FinanceChargeReaderRepository financeChargeReaderRepository;

    public Flux<AccountStatus> getAccountStatusByObligation(Long obligationId) {
        return Flux.error(new UnsupportedOperationException("GenerateAccountStatusUseCase.getAccountStatusByObligation not implemented yet"));
    }
}
