/*
 * Pages a maintenance's before/after history in memory. It collects every row the service returns
 * for an empty obligation-id list, then cuts out the requested page and counts all rows.
 */
package co.com.bancolombia.usecase.obligation.maintenance;

import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.MaintenanceReport;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;
import reactor.util.function.Tuple2;
import reactor.util.function.Tuples;

@RequiredArgsConstructor
public class GetMaintenanceReportUseCase {

    private final MaintenanceService maintenanceService;

    /**
     * Emits one page of rows (T1) and the total count of rows (T2).
     */
    public Mono<Tuple2<List<BeforeAndAfterObligation>, Long>> getMaintenanceReport(MaintenanceReport maintenanceReport) {
        long size = maintenanceReport.getSize();
        // Pages count from 1. Page 3 with size 20 skips 40 rows and keeps rows 41–60. A page past
        // the end gives an empty list while the total still counts every row. Page 0 gives a
        // negative skip, which makes Stream.skip throw IllegalArgumentException.
        long skip = (maintenanceReport.getPage() - 1L) * size;
        return maintenanceService.getMaintenanceHistory(maintenanceReport.getMaintenanceId(), List.of())
                .collectList()
                .map(rows -> Tuples.of(rows.stream().skip(skip).limit(size).collect(Collectors.toList()),
                        (long) rows.size()));
    }
}
