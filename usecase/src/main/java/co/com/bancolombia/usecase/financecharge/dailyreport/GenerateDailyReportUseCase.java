package co.com.bancolombia.usecase.financecharge.dailyreport;

import co.com.bancolombia.model.financecharge.dailyreports.financechargediaryreport.FinanceChargeDiaryReport;
import co.com.bancolombia.model.financecharge.dailyreports.gateways.DailyReportsStaticInfoRepository;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.usecase.financecharge.FinanceChargeDates;

import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GenerateDailyReportUseCase {

    /**
     * The repository takes a list of process types; only DIARY is passed.
     */
    private static final List<String> DIARY_PROCESS = List.of("DIARY");

    private final DailyReportsStaticInfoRepository dailyReportsStaticInfoRepository;
    private final FinanceChargeReaderRepository financeChargeReaderRepository;

    public Flux<FinanceChargeDiaryReport> generateDailyReport(LocalDate startDate, LocalDate endDate, Integer typeId) {
        return generateDailyReport(startDate, endDate, typeId, null);
    }

    /**
     * One report row per DIARY charge of the type, day by day from startDate to endDate (both
     * included); the days of the range are the distinct creation days of its finance charges.
     */
    public Flux<FinanceChargeDiaryReport> generateDailyReport(LocalDate startDate, LocalDate endDate, Integer typeId, String type) {
        // Each day is queried once, in ascending order, because the charges are reduced to
        // distinct creation days and sorted. sort waits for all of them first. Days with no DIARY
        // charge of the type produce no rows. concatMap keeps the rows grouped by day.
        return financeChargeReaderRepository.getFinanceChargesByTypeTypeProcessAndDate(
                        typeId, DIARY_PROCESS, startDate.atStartOfDay(), FinanceChargeDates.endOfDay(endDate))
                .map(financeCharge -> financeCharge.getCreatedAt().toLocalDate())
                .distinct()
                .sort()
                .concatMap(processDate -> dailyReportsStaticInfoRepository.getFinanceChargeDiaryReport(typeId, processDate));
    }

    /**
     * TRUE when the range holds at least one DIARY charge of the type.
     */
    public Mono<Boolean> validateDailyReport(LocalDate startDate, LocalDate endDate, Integer typeId) {
        // Uses the same type, process and range as generateDailyReport, so true means that report
        // has at least one day to read.
        return financeChargeReaderRepository.countFinanceChargesByDateAndType(
                        typeId, DIARY_PROCESS, startDate.atStartOfDay(), FinanceChargeDates.endOfDay(endDate))
                .map(count -> count > 0);
    }
}
