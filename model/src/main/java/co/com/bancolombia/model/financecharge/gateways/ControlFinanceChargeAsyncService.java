/*
 * Sends the finance-charge control of a given date to disbursement.
 */
package co.com.bancolombia.model.financecharge.gateways;

import java.time.LocalDate;

import reactor.core.publisher.Mono;

public interface ControlFinanceChargeAsyncService {

    Mono<Void> sendControlFinanceChargeToDisbursement(LocalDate controlDate);
}
