/*
 * Takes the same request and origin process as QuotaFactoringGateway, but emits a String answer
 * instead of completion only.
 */
package co.com.bancolombia.model.quotafactoring.gateways;

import co.com.bancolombia.model.quotafactoring.QuotaFactoringLimitsRequest;

import reactor.core.publisher.Mono;

public interface QuotaFactoringService {

    Mono<String> updateQuotaFactoringValues(QuotaFactoringLimitsRequest quotaFactoringLimits, String originProcess);
}
