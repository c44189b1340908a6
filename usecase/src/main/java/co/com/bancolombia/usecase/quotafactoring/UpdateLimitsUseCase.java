package co.com.bancolombia.usecase.quotafactoring;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.quotafactoring.gateways.QuotaFactoringService;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class UpdateLimitsUseCase {

    private final ObligationReaderRepository obligationReaderRepository;
    private final QuotaFactoringService quotaFactoringService;

    public Mono<String> updateQuotaFactoringLimits(Long clientId, String originProcess) {
        return Mono.error(new UnsupportedOperationException("UpdateLimitsUseCase.updateQuotaFactoringLimits not implemented yet"));
    }
}
