/*
 * Serves the daily report gateway by running the two joined queries of
 * DailyReportsStaticReaderDataRepository and turning each data row into its domain type. Static
 * info goes through DailyReportsStaticInfoMapper and report rows go through
 * FinanceChargeDiaryReportMapper.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.dailyreports.data;

import co.com.bancolombia.model.financecharge.dailyreports.DailyReportsStaticInfo;
import co.com.bancolombia.model.financecharge.dailyreports.financechargediaryreport.FinanceChargeDiaryReport;
import co.com.bancolombia.model.financecharge.dailyreports.gateways.DailyReportsStaticInfoRepository;
import co.com.bancolombia.postgres.financecharge.dailyreports.DailyReportsStaticInfoMapper;
import co.com.bancolombia.postgres.financecharge.dailyreports.infocomplete.FinanceChargeDiaryReportMapper;

import java.time.LocalDateTime;
import java.util.List;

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
     * One obligation can emit several items, one for each linked invoice, because the query joins
     * through the obligation-invoice table.
     */
    @Override
    public Flux<DailyReportsStaticInfo> getStaticInfoForDailyReports(Long obligationId) {
        return dailyReportsStaticInfoDataRepository.getStaticInfoForDailyReports(obligationId)
                .map(dailyReportsStaticInfoMapper::toEntity);
    }

    /**
     * The arguments are passed through unchanged, and the rows keep the query's order, with the
     * newest charge id first.
     */
    @Override
    public Flux<FinanceChargeDiaryReport> getFinanceChargeDiaryReport(Integer typeId, List<String> processTypes, LocalDateTime startDatetime, LocalDateTime endDateTime) {
        return dailyReportsStaticInfoDataRepository.getFinanceChargeDiaryReport(typeId, processTypes, startDatetime, endDateTime)
                .map(financeChargeDiaryReportMapper::toModel);
    }
}
