/*
 * Gateway that returns the previous-months balance report of a type as raw bytes.
 */
package co.com.bancolombia.model.accounting.gateways;

import reactor.core.publisher.Mono;

public interface AccountingBalancePrevMonthsReportGateway {
    Mono<byte[]> getData(String type);
}
