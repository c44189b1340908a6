/*
 * Forwards the two daily-report reads to DailyReportsStaticReaderDataRepository and maps each row
 * into its domain model, adding no filtering, defaults or ordering of its own.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.dailyreports.data;

import co.com.bancolombia.model.financecharge.dailyreports.DailyReportsStaticInfo;
import co.com.bancolombia.model.financecharge.dailyreports.financechargediaryreport.FinanceChargeDiaryReport;
import co.com.bancolombia.model.financecharge.dailyreports.gateways.DailyReportsStaticInfoRepository;
import co.com.bancolombia.postgres.financecharge.dailyreports.DailyReportsStaticInfoMapper;
import co.com.bancolombia.postgres.financecharge.dailyreports.infocomplete.FinanceChargeDiaryReportMapper;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;

@Repository
@RequiredArgsConstructor
public class DailyReportsStaticInfoReaderRepositoryAdapter implements DailyReportsStaticInfoRepository {

    private final DailyReportsStaticReaderDataRepository dailyReportsStaticInfoDataRepository;
    private final DailyReportsStaticInfoMapper dailyReportsStaticInfoMapper;
    private final FinanceChargeDiaryReportMapper financeChargeDiaryReportMapper;

    /**
     * One element per invoice linked to the obligation, since the static-info query returns a row
     * per invoice; an obligation with no match gives an empty Flux.
     */
    @Override
    public Flux<DailyReportsStaticInfo> getStaticInfoForDailyReports(Long obligationId) {
        return dailyReportsStaticInfoDataRepository.getStaticInfoForDailyReports(obligationId)
                .map(dailyReportsStaticInfoMapper::toEntity);
    }

    /**
     * Streams the diary report rows for the type and processDate, each mapped to
     * FinanceChargeDiaryReport, with the previous-day fields null where no earlier day exists.
     */
    @Override
    public Flux<FinanceChargeDiaryReport> getFinanceChargeDiaryReport(Integer typeId, LocalDate processDate) {
        return dailyReportsStaticInfoDataRepository.getFinanceChargeDiaryReport(typeId, processDate)
                .map(financeChargeDiaryReportMapper::toModel);
    }

}
