/*
 * Read side of the daily reports: the static information of an obligation, and the diary report
 * rows of one finance charge type for one process date.
 */
package co.com.bancolombia.model.financecharge.dailyreports.gateways;

import co.com.bancolombia.model.financecharge.dailyreports.DailyReportsStaticInfo;
import co.com.bancolombia.model.financecharge.dailyreports.financechargediaryreport.FinanceChargeDiaryReport;

import java.time.LocalDate;

import reactor.core.publisher.Flux;

public interface DailyReportsStaticInfoRepository {

    /**
     * Returns a Flux, so a single obligation can yield more than one static-info row.
     */
    Flux<DailyReportsStaticInfo> getStaticInfoForDailyReports(Long obligationId);

    Flux<FinanceChargeDiaryReport> getFinanceChargeDiaryReport(Integer typeId, LocalDate processDate);
}
