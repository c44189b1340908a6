/*
 * Sends two kinds of daily finance charge commands to the saf_obligation target through the
 * reactive-commons direct async gateway, both with a DailyFinanceChargesRequest payload. One asks
 * for a report over a date range and type. The other asks for the charges of a single process day.
 * The two differ only in command name and in how the request fields are filled.
 */
package co.com.bancolombia.events.generatereport.dailyfinancecharges;

import co.com.bancolombia.events.generatereport.dailyfinancecharges.request.DailyFinanceChargesRequest;
import co.com.bancolombia.model.generatereport.dailyfinancecharges.gateways.DailyFinanceChargesAsyncService;

import java.time.LocalDate;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.async.api.DirectAsyncGateway;
import org.reactivecommons.async.impl.config.annotations.EnableDirectAsyncGateway;

import reactor.core.publisher.Mono;

@EnableDirectAsyncGateway
@RequiredArgsConstructor
public class DailyFinanceChargesServiceAdapter implements DailyFinanceChargesAsyncService {

    public static final String TARGET = "saf_obligation";
    public static final String CREATE_REPORT_COMMAND = "ms-obligation.daily-finance-charges.report.create.command";
    public static final String CREATE_CHARGES_COMMAND = "ms-obligation.daily-finance-charges.create.command";

    private final DirectAsyncGateway asyncGateway;

    @Override
    public Mono<Void> sendCreateDailyFinanceCharges(LocalDate startDate, LocalDate endDate, Integer typeId, String type) {
        // Copies all four arguments into the request unchanged, with no check that startDate is
        // not after endDate and no null checks. Each call gets a fresh random UUID as the command
        // id.
        return asyncGateway.sendCommand(
                new Command(CREATE_REPORT_COMMAND, UUID.randomUUID().toString(), DailyFinanceChargesRequest
                        .builder()
                        .startDate(startDate)
                        .endDate(endDate)
                        .typeId(typeId)
                        .type(type)
                        .build()),
                TARGET);
    }

    @Override
    public Mono<Void> sendCreateFinanceCharges(LocalDate processDate, String meshClosingHourParameter) {

        // The range shrinks to one day because processDate is both start and end, typeId is fixed
        // at 0, and the type field carries the mesh closing hour parameter instead of a type name.
        return asyncGateway.sendCommand(
                new Command(CREATE_CHARGES_COMMAND, UUID.randomUUID().toString(), DailyFinanceChargesRequest
                        .builder()
                        .startDate(processDate)
                        .endDate(processDate)
                        .typeId(0)
                        .type(meshClosingHourParameter)
                        .build()),
                TARGET);
    }

}
