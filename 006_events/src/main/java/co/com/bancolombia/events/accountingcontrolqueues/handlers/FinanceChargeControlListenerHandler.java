/*
 * Turns a finance-charge control command into a conciliation report run. The payload is parsed as
 * an ISO date such as 2024-03-31 and passed to the use case with the flag set to true.
 */
package co.com.bancolombia.events.accountingcontrolqueues.handlers;

import co.com.bancolombia.usecase.financecharge.conciliationreport.GenerateConciliationReportUseCase;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.impl.config.annotations.EnableMessageListeners;

import reactor.core.publisher.Mono;

@Slf4j
@EnableMessageListeners
@RequiredArgsConstructor
public class FinanceChargeControlListenerHandler {

    private final GenerateConciliationReportUseCase generateConciliationReportUseCase;

    public Mono<Void> generateInfoForControlFinanceCharge(final Command<String> command) {
        // Malformed date text throws DateTimeParseException before the use case runs. The then()
        // call drops the report's result, so the returned Mono only signals completion or error.
        return generateConciliationReportUseCase.generateReport(
                LocalDate.parse(command.getData()),
                true).then();
    }

}
