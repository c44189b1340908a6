/*
 * Recomputes a client's used factoring quota from its active obligations and sends it to the quota
 * factoring service, tagged with the origin process.
 */
package co.com.bancolombia.usecase.quotafactoring;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.quotafactoring.QuotaFactoringLimitsRequest;
import co.com.bancolombia.model.quotafactoring.gateways.QuotaFactoringService;

import java.math.BigDecimal;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class UpdateLimitsUseCase {

    private final ObligationRepository obligationRepository;
    private final QuotaFactoringService quotaFactoringService;

    /**
     * The client's used quota is the principal balance of its active obligations.
     */
    public Mono<String> updateQuotaFactoringLimits(Long clientId, String originProcess) {
        return obligationRepository.findActiveByClientId(clientId)
                .map(Obligation::getPrincipalBalance)
                .reduce(BigDecimal.ZERO, BigDecimal::add)
                .flatMap(usedQuota -> quotaFactoringService.updateQuotaFactoringValues(QuotaFactoringLimitsRequest.builder()
                        .clientId(clientId)
                        .usedQuota(usedQuota)
                        .build(), originProcess));
    }
}
