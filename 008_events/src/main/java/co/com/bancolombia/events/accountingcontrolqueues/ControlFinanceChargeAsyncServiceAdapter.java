/*
 * Asks the saf_report target to generate the disbursement control report for a given date by
 * sending a command through the reactive-commons direct async gateway. The date travels as text,
 * not as a date object, and a log line marks each successful send.
 */
package co.com.bancolombia.events.accountingcontrolqueues;

import co.com.bancolombia.model.financecharge.gateways.ControlFinanceChargeAsyncService;

import java.time.LocalDate;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.java.Log;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.impl.config.annotations.EnableDirectAsyncGateway;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
@EnableDirectAsyncGateway
@Log
public class ControlFinanceChargeAsyncServiceAdapter implements ControlFinanceChargeAsyncService {

    private final DirectAsyncGateway asyncGateway;

    public static final String TARGET = "saf_report";

    public static final String GENERATE_CONTROL_REPORT_COMMAND = "ms_report.transversal-disbursement-control.command";

    @Override
    public Mono<Void> sendControlFinanceChargeToDisbursement(LocalDate controlDate) {
        // The date becomes text through LocalDate.toString in yyyy-MM-dd form, and a null date
        // throws NullPointerException before any command exists. doOnSuccess logs the command name
        // only on success, so a failed send logs nothing.
        return asyncGateway.sendCommand(
                new Command(GENERATE_CONTROL_REPORT_COMMAND, UUID.randomUUID().toString(), controlDate.toString()),
                TARGET).doOnSuccess(s -> log.info(GENERATE_CONTROL_REPORT_COMMAND));
    }

}
