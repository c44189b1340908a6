/*
 * Sends commands to the saf_obligation target through the reactive-commons direct gateway. One
 * command asks for a daily finance charges report over a date range, and the other asks for
 * finance charges for a single process date. Both build the same request type and use a fresh
 * random UUID as the command id. The gateway's Mono<Void> is returned to the caller unchanged.
 */
package co.com.bancolombia.events.generatereport.dailyfinancecharges;

import co.com.bancolombia.events.generatereport.dailyfinancecharges.request.DailyFinanceChargesRequest;
import co.com.bancolombia.model.generatereport.dailyfinancecharges.gateways.DailyFinanceChargesAsyncService;

import java.time.LocalDate;
import java.util.UUID;

import lombok.AllArgsConstructor;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.impl.config.annotations.EnableDirectAsyncGateway;

import reactor.core.publisher.Mono;

@AllArgsConstructor
@EnableDirectAsyncGateway
public class DailyFinanceChargesServiceAdapter implements DailyFinanceChargesAsyncService {

    /**
     * Destination name used by both sendCommand calls in this adapter.
     */
    public static final String TARGET = "saf_obligation";
    /**
     * The receiving side dispatches on these command names, so changing one breaks the routing for
     * that flow.
     */
    public static final String CREATE_REPORT_COMMAND = "ms-obligation.daily-finance-charges.report.create.command";
    public static final String CREATE_CHARGES_COMMAND = "ms-obligation.daily-finance-charges.create.command";

    private final DirectAsyncGateway asyncGateway;

    @Override
    public Mono<Void> sendCreateDailyFinanceCharges(LocalDate startDate, LocalDate endDate, Integer typeId, String type) {
        // A new UUID is generated on each call, so two calls with identical arguments are still
        // sent as distinct commands.
        return asyncGateway.sendCommand(
                new Command(
                        CREATE_REPORT_COMMAND,
                        UUID.randomUUID().toString(),
                        DailyFinanceChargesRequest.builder()
                                .startDate(startDate)
                                .endDate(endDate)
                                .typeId(typeId)
                                .type(type)
                                .build()
                ),
                TARGET
        );
    }

    @Override
    public Mono<Void> sendCreateFinanceCharges(LocalDate processDate, String meshClosingHourParameter) {
        // Reuses the report request type. processDate fills both startDate and endDate, typeId is
        // fixed at 0, and meshClosingHourParameter travels in the type field. For example, a call
        // for 2 March sends a range from 2 March to 2 March, so the receiver must read type as the
        // closing-hour parameter for this command.
        return asyncGateway.sendCommand(
                new Command(
                        CREATE_CHARGES_COMMAND,
                        UUID.randomUUID().toString(),
                        DailyFinanceChargesRequest.builder()
                                .startDate(processDate)
                                .endDate(processDate)
                                .typeId(0)
                                .type(meshClosingHourParameter)
                                .build()
                ),
                TARGET
        );
    }
}
