/*
 * Builds the day's conciliation report: it reads the finance charges created within the process
 * date, sorts them by id from highest to lowest and collects them into one list. Only on a control
 * run does it then ask the async service to send that date to disbursement, and the list is
 * emitted once that send completes.
 */
package co.com.bancolombia.usecase.financecharge.conciliationreport;

import co.com.bancolombia.model.financecharge.ControlFinanceCharge;
import co.com.bancolombia.model.financecharge.gateways.ControlFinanceChargeAsyncService;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.usecase.financecharge.FinanceChargeDates;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GenerateConciliationReportUseCase {

    private final FinanceChargeReaderRepository financeChargeReaderRepository;
    private final ControlFinanceChargeAsyncService controlFinanceChargeAsyncService;

    /**
     * The DIARY finance charges created on the process date, newest id first. For the control run
     * (isControl) the date is then sent on to the disbursement control.
     */
    public Mono<List<ControlFinanceCharge>> generateReport(LocalDate processDate, boolean isControl) {
        // The window runs from midnight to FinanceChargeDates.endOfDay of the same date. Flux.sort
        // buffers every charge of the day before it emits any of them.
        Mono<List<ControlFinanceCharge>> report = financeChargeReaderRepository
                .getFinanceChargesByDate(processDate.atStartOfDay(), FinanceChargeDates.endOfDay(processDate))
                .sort(Comparator.comparing(ControlFinanceCharge::getId).reversed())
                .collectList();
        if (!isControl) {
            return report;
        }
        // flatMap runs the send only after the list exists, so a failed read never sends the date.
        // An error from the send replaces the report with that error.
        return report.flatMap(conciliation -> controlFinanceChargeAsyncService
                .sendControlFinanceChargeToDisbursement(processDate)
                .thenReturn(conciliation));
    }
}
