package co.com.bancolombia.usecase.obligation;

import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class RecalculateObligationUseCase {

    private final ObligationReaderRepository obligationReaderRepository;
    private final FinanceChargeReaderRepository financeChargeReaderRepository;

    public Mono<Obligation> recalculateAmortizationRateById(Long obligationId) {
        return Mono.error(new UnsupportedOperationException("RecalculateObligationUseCase.recalculateAmortizationRateById not implemented yet"));
    }
}
