/*
 * Checks the finance charge generator's static day-by-day calculation, its charge type choice and
 * its February check, using one fixed obligation on base 360.
 */
package co.com.bancolombia.usecase.financecharge.calculate;

import co.com.bancolombia.model.financecharge.CalculationInfo;
import co.com.bancolombia.model.financecharge.FinanceCharge;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeRepository;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;
import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.gateway.RateValidityHistoryReaderService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.test.StepVerifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;

class GenerateFinanceChargeUseCaseTest {

    private final ObligationReaderRepository reader = mock(ObligationReaderRepository.class);
    private final RateValidityHistoryReaderService rates = mock(RateValidityHistoryReaderService.class);
    private final FinanceChargeRepository charges = mock(FinanceChargeRepository.class);
    private final ObligationRepository writer = mock(ObligationRepository.class);
    private final GenerateFinanceChargeUseCase useCase = new GenerateFinanceChargeUseCase(reader, rates, charges, writer);

    /**
     * The fixed obligation has principal 360000 and remunerative rate 20, and its total due date
     * is one day after its net due date. These figures make the daily values come out round.
     */
    private static Obligation obligation() {
        return Obligation.builder().id(7L).state(ObligationStatus.ACTIVE).base(360).createdAt(LocalDate.of(2023, 2, 26))
                .netDueDate(LocalDate.of(2023, 3, 2)).totalDueDate(LocalDate.of(2023, 3, 3))
                .principalBalance(new BigDecimal("360000")).discountRate(new BigDecimal("10"))
                .remunerativeRate(new BigDecimal("20")).discountValue(new BigDecimal("600"))
                .accruedAmortized(BigDecimal.ZERO).build();
    }

    /**
     * Only the obligation, the process type, the closing hour and the two range dates are set.
     */
    private static CalculationInfo info(Obligation obligation, LocalDate start, LocalDate end) {
        return CalculationInfo.builder().obligation(obligation).processType("DIARY").meshClosingHour("18:00")
                .lastApplicationDate(start).processEndDate(end).build();
    }

    @Test
    void moratoriumTakesTheRateOfTheHistoryThatCoversTheDay() {
        Obligation obligation = obligation();
        // The history starts one day after the total due date, so it covers the 4th but not the
        // 3rd.
        RateValidityHistory history = RateValidityHistory.builder().rate(new BigDecimal("36"))
                .startDate(LocalDate.of(2023, 3, 4)).build();
        // The range from the 3rd to the 4th yields one charge per day, two in all, both with type
        // id 3, and the map argument starts empty. The expected values match principal × rate /
        // 100 / base: 360000 × 20 / 100 / 360 = 200.00 and 360000 × 36 / 100 / 360 = 360.00.
        List<FinanceCharge> result = GenerateFinanceChargeUseCase.chargeDays(obligation,
                info(obligation, LocalDate.of(2023, 3, 3), LocalDate.of(2023, 3, 4)), new HashMap<>(), List.of(history));

        // 3 and 4 moratorium, the 3rd at the obligation's 20, the 4th at the history's 36
        assertEquals(List.of("3:200.00", "3:360.00"), result.stream()
                .map(charge -> charge.getFinanceChargeTypeId() + ":" + charge.getValue().toPlainString()).toList());
        // nothing accrues on an obligation not active or without principal
        LocalDate day = LocalDate.of(2023, 3, 3);
        // chargeType answers null for a PENDING obligation on a day that is otherwise charged.
        assertNull(GenerateFinanceChargeUseCase.chargeType(obligation().toBuilder().state(ObligationStatus.PENDING).build(), day));
        // It likewise answers null for a zero principal balance, with the rest of the obligation
        // unchanged.
        assertNull(GenerateFinanceChargeUseCase.chargeType(obligation().toBuilder().principalBalance(BigDecimal.ZERO).build(), day));
    }

    @Test
    void februaryDaysOnlyOnItsLastDayWithBase360() {
        // The range dates stay null here; only the base and the day are varied.
        CalculationInfo base360 = info(obligation(), null, null);
        CalculationInfo base365 = info(obligation().toBuilder().base(365).build(), null, null);
        // Flux.concat runs the two checks in order, so expectNext(false, false) pairs them. The
        // first is base 360 on the last day of February in a non-leap year, and the second is base
        // 365 on the first day of March.
        StepVerifier.create(Flux.concat(
                        useCase.validateFebruaryDays(base360, LocalDate.of(2023, 2, 28)),
                        useCase.validateFebruaryDays(base365, LocalDate.of(2023, 3, 1))))
                .expectNext(false, false).verifyComplete();
    }
}
