/*
 * Checks that a daily report reads the DIARY charges of a report type from the start of the range.
 * For each distinct day those charges were created on, it must emit the static report rows of that
 * day, with days in ascending order. Charges on March 3, March 2 and March 3 must give the March 2
 * row (10) and then the March 3 rows (20, 21). A day is not repeated for a second charge, and the
 * charge order is not kept.
 */
package co.com.bancolombia.usecase.financecharge.dailyreport;

import co.com.bancolombia.model.financecharge.FinanceCharge;
import co.com.bancolombia.model.financecharge.dailyreports.financechargediaryreport.FinanceChargeDiaryReport;
import co.com.bancolombia.model.financecharge.dailyreports.gateways.DailyReportsStaticInfoRepository;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.test.StepVerifier;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class GenerateDailyReportUseCaseTest {

    private static final LocalDate MARCH_2 = LocalDate.of(2025, 3, 2);
    private static final LocalDate MARCH_3 = LocalDate.of(2025, 3, 3);

    private final DailyReportsStaticInfoRepository staticInfo = mock(DailyReportsStaticInfoRepository.class);
    private final FinanceChargeReaderRepository reader = mock(FinanceChargeReaderRepository.class);
    private final GenerateDailyReportUseCase useCase = new GenerateDailyReportUseCase(staticInfo, reader);

    @Test
    void reportRowsFollowTheDaysThatHoldDiaryChargesInOrder() {
        // eq on the start of March 2 fixes the lower time bound. The upper bound is any(), so the
        // test does not depend on how the March 10 end date is turned into a time.
        when(reader.getFinanceChargesByTypeTypeProcessAndDate(eq(1), eq(List.of("DIARY")),
                eq(MARCH_2.atStartOfDay()), any()))
                .thenReturn(Flux.just(charge(MARCH_3), charge(MARCH_2), charge(MARCH_3)));
        when(staticInfo.getFinanceChargeDiaryReport(1, MARCH_2)).thenReturn(Flux.just(row(10L)));
        when(staticInfo.getFinanceChargeDiaryReport(1, MARCH_3)).thenReturn(Flux.just(row(20L), row(21L)));

        // March 3 holds two charges, yet its rows 20 and 21 appear only once, after the single
        // March 2 row.
        StepVerifier.create(useCase.generateDailyReport(MARCH_2, LocalDate.of(2025, 3, 10), 1))
                .expectNext(row(10L), row(20L), row(21L))
                .verifyComplete();
    }

    private static FinanceCharge charge(LocalDate day) {
        // Only createdAt is set; its day is what selects which static rows are fetched.
        return FinanceCharge.builder().createdAt(day.atTime(1, 0)).build();
    }

    private static FinanceChargeDiaryReport row(Long id) {
        // expectNext compares with equals, so a row built here must equal the row the use case
        // emits. Only the id is set to tell rows apart.
        return FinanceChargeDiaryReport.builder().id(id).build();
    }
}
