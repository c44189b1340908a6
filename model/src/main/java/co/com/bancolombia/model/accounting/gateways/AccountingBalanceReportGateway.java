/*
 * Gateway that returns the accounting balance report of a type and date as raw bytes.
 */
package co.com.bancolombia.model.accounting.gateways;

import java.time.LocalDate;

import reactor.core.publisher.Mono;

public interface AccountingBalanceReportGateway {
    Mono<byte[]> getData(String type, LocalDate localDate);
}
