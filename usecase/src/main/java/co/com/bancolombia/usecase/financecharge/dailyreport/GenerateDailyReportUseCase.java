package co.com.bancolombia.usecase.financecharge.dailyreport;

import co.com.bancolombia.model.financecharge.dailyreports.financechargediaryreport.FinanceChargeDiaryReport;
import co.com.bancolombia.model.financecharge.dailyreports.gateways.DailyReportsStaticInfoRepository;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class GenerateDailyReportUseCase {

    private static final List<String> DIARY_PROCESS = List.of("DIARY");
    // The last microsecond of a day: PostgreSQL timestamps keep microseconds and would round more.
    private static final LocalTime END_OF_DAY = LocalTime.of(23, 59, 59, 999_999_000);

    private final DailyReportsStaticInfoRepository dailyReportsStaticInfoRepository;
    private final FinanceChargeReaderRepository financeChargeReaderRepository;

    // The three-argument form (the Jasper service's) will delegate to the four-argument one.
    public Flux<FinanceChargeDiaryReport> generateDailyReport(LocalDate startDate, LocalDate endDate, Integer typeId) {
        return generateDailyReport(startDate, endDate, typeId, null);
    }

    /**
     * One report row per DIARY charge of the type, day by day from startDate to endDate (both
     * included); the days of the range are the distinct creation days of its finance charges.
     */
    public Flux<FinanceChargeDiaryReport> generateDailyReport(LocalDate startDate, LocalDate endDate, Integer typeId, String type) {
        return financeChargeReaderRepository.getFinanceChargesByTypeTypeProcessAndDate(
                        typeId, DIARY_PROCESS, startDate.atStartOfDay(), endDate.atTime(END_OF_DAY))
                .map(financeCharge -> financeCharge.getCreatedAt().toLocalDate())
                .distinct()
                .sort()
                .concatMap(processDate -> dailyReportsStaticInfoRepository.getFinanceChargeDiaryReport(typeId, processDate));
    }

    /**
     * TRUE when the range holds at least one DIARY charge of the type.
     */
    public Mono<Boolean> validateDailyReport(LocalDate startDate, LocalDate endDate, Integer typeId) {
        return financeChargeReaderRepository.countFinanceChargesByDateAndType(
                        typeId, DIARY_PROCESS, startDate.atStartOfDay(), endDate.atTime(END_OF_DAY))
                .map(count -> count > 0);
    }
}
