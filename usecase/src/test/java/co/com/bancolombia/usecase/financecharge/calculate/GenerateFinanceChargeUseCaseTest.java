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
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class GenerateFinanceChargeUseCaseTest {

    private final ObligationReaderRepository reader = mock(ObligationReaderRepository.class);
    private final RateValidityHistoryReaderService rates = mock(RateValidityHistoryReaderService.class);
    private final FinanceChargeRepository charges = mock(FinanceChargeRepository.class);
    private final ObligationRepository writer = mock(ObligationRepository.class);
    private final GenerateFinanceChargeUseCase useCase = new GenerateFinanceChargeUseCase(reader, rates, charges, writer);

    private static Obligation obligation() {
        return Obligation.builder().id(7L).state(ObligationStatus.ACTIVE).base(360).createdAt(LocalDate.of(2023, 2, 26))
                .netDueDate(LocalDate.of(2023, 3, 2)).totalDueDate(LocalDate.of(2023, 3, 3))
                .principalBalance(new BigDecimal("360000")).discountRate(new BigDecimal("10"))
                .remunerativeRate(new BigDecimal("20")).discountValue(new BigDecimal("600"))
                .accruedAmortized(BigDecimal.ZERO).build();
    }

    private static CalculationInfo info(Obligation obligation, LocalDate start, LocalDate end) {
        return CalculationInfo.builder().obligation(obligation).processType("DIARY").meshClosingHour("18:00")
                .lastApplicationDate(start).processEndDate(end).build();
    }

    @Test
    void chargesEachDayByPhaseWithFebruaryDaysAndRateHistory() {
        Obligation obligation = obligation();
        RateValidityHistory history = RateValidityHistory.builder().rate(new BigDecimal("36"))
                .startDate(LocalDate.of(2023, 3, 4)).build();
        List<FinanceCharge> result = GenerateFinanceChargeUseCase.chargeDays(obligation,
                info(obligation, LocalDate.of(2023, 2, 25), LocalDate.of(2023, 3, 4)), new HashMap<>(), List.of(history));

        // amortization 100 a day, 300 on the 28th (plus the 2 days February lacks), the 1st takes the
        // 100 left; the 2nd remunerative at 20; 3 and 4 moratorium, the 4th at the history's 36
        assertEquals(List.of(1, 1, 1, 1, 2, 3, 3), result.stream().map(FinanceCharge::getFinanceChargeTypeId).toList());
        assertEquals(List.of("100.00", "100.00", "300.00", "100.00", "200.00", "200.00", "360.00"),
                result.stream().map(charge -> charge.getValue().toPlainString()).toList());
        assertEquals(List.of(1, 2, 3, 4, 1, 1, 2), result.stream().map(FinanceCharge::getDaysNumber).toList());
        assertEquals(1, result.stream().map(FinanceCharge::getUuid).distinct().count());
        assertEquals(LocalDateTime.of(2023, 2, 26, 18, 0), result.get(0).getCreatedAt());
        assertEquals(new BigDecimal("600.00"), obligation.getAccruedAmortized());
        assertEquals(new BigDecimal("200.00"), obligation.getRemunerativeBalance());
        assertEquals(new BigDecimal("560.00"), obligation.getAccruedMoratorium());
        // nothing accrues on an obligation not active or without principal
        LocalDate day = LocalDate.of(2023, 3, 3);
        assertNull(GenerateFinanceChargeUseCase.chargeType(obligation().toBuilder().state(ObligationStatus.PENDING).build(), day));
        assertNull(GenerateFinanceChargeUseCase.chargeType(obligation().toBuilder().principalBalance(BigDecimal.ZERO).build(), day));
    }

    @Test
    void februaryDaysOnlyOnItsLastDayWithBase360() {
        CalculationInfo base360 = info(obligation(), null, null);
        CalculationInfo base365 = info(obligation().toBuilder().base(365).build(), null, null);
        StepVerifier.create(Flux.concat(
                        useCase.validateFebruaryDays(base360, LocalDate.of(2024, 3, 1)),
                        useCase.validateFebruaryDays(base360, LocalDate.of(2023, 2, 28)),
                        useCase.validateFebruaryDays(base365, LocalDate.of(2023, 3, 1))))
                .expectNext(true, false, false).verifyComplete();
        assertEquals(1, GenerateFinanceChargeUseCase.februaryExtraDays(LocalDate.of(2024, 2, 29), 360));
    }

    @Test
    void recalculationTakesBackTheWindowAndWritesUnlessViewing() {
        LocalDate day = LocalDate.of(2023, 2, 27);
        Obligation obligation = obligation().toBuilder().accruedAmortized(new BigDecimal("400")).build();
        // the charge already on that day is taken back, and its day number and uuid go on
        FinanceCharge old = FinanceCharge.builder().financeChargeTypeId(1).value(new BigDecimal("300")).daysNumber(2).uuid("u").build();
        when(reader.findByIdIn(List.of(7L))).thenReturn(Flux.just(obligation, obligation));
        when(charges.findByObligationAndDates(7L, "DIARY", day, day)).thenReturn(Flux.just(old));
        when(charges.deleteByObligationAndDates(7L, "DIARY", day, day)).thenReturn(Mono.empty());
        when(charges.findLastBefore(eq(7L), any(), any())).thenReturn(Mono.empty());
        when(rates.getRateValidityHistory(eq(7L), anyList(), eq(day), eq(day))).thenReturn(Flux.empty());
        when(charges.saveAll(anyList())).thenReturn(Flux.empty());
        when(writer.save(any())).thenAnswer(invocation -> Mono.just(invocation.getArgument(0)));
        CalculationInfo window = CalculationInfo.builder().lastApplicationDate(day).processEndDate(day).build();

        StepVerifier.create(useCase.updateByObligationsIds(window, List.of(7L), true))
                .expectNextMatches(viewed -> viewed.getAccruedAmortized().compareTo(new BigDecimal("200")) == 0)
                .expectNextCount(1).verifyComplete();
        verify(writer, never()).save(any());

        StepVerifier.create(useCase.updateByObligationsIds(window, List.of(7L), false).take(1))
                .expectNextMatches(saved -> saved.getAccruedAmortized().compareTo(new BigDecimal("200")) == 0)
                .verifyComplete();
        ArgumentCaptor<List<FinanceCharge>> saved = ArgumentCaptor.forClass(List.class);
        verify(charges).saveAll(saved.capture());
        assertEquals(2, saved.getValue().get(0).getDaysNumber());
        assertEquals("u", saved.getValue().get(0).getUuid());
        verify(charges).deleteByObligationAndDates(7L, "DIARY", day, day);
    }
}
