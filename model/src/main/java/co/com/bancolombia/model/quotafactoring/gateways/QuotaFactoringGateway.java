/*
 * Updates a client's quota balances from the request, tagged with the origin process; emits
 * completion only.
 */
package co.com.bancolombia.model.quotafactoring.gateways;

import co.com.bancolombia.model.quotafactoring.QuotaFactoringLimitsRequest;

import reactor.core.publisher.Mono;

public interface QuotaFactoringGateway {

    Mono<Void> updateQuotaBalances(QuotaFactoringLimitsRequest quotaFactoringLimits, String originProcess);
}
