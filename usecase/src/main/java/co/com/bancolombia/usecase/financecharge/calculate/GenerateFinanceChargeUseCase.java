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
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Daily finance charges of an obligation: amortization of its discount (type 1) up to the net due
 * date, remunerative causation (type 2) up to the total due date, moratorium causation (type 3)
 * after it, each day on the principal balance at rate / 100 / base.
 */
@RequiredArgsConstructor
public class GenerateFinanceChargeUseCase {

    private static final String DIARY = "DIARY";
    public static final int AMORTIZATION = 1;
    private static final int REMUNERATIVE = 2;
    private static final int MORATORIUM = 3;
    private static final List<String> RATE_HISTORY_STATES = List.of(RateValidityHistory.ACTIVE);
    private static final int COMMERCIAL_BASE = 360;
    private static final int COMMERCIAL_MONTH = 30;
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    private final ObligationReaderRepository obligationReaderRepository;
    private final RateValidityHistoryReaderService rateValidityHistoryReaderService;
    private final FinanceChargeRepository financeChargeRepository;
    private final ObligationRepository obligationRepository;

    /**
     * Recalculates each obligation over [lastApplicationDate, processEndDate]; with isView nothing is
     * written and the obligations are answered as they would stay.
     */
    public Flux<Obligation> updateByObligationsIds(CalculationInfo calculationInfo, List<Long> obligationIds, Boolean isView) {
        // A null process type means DIARY. The same type is used to read, delete and save the
        // window's charges.
        String processType = Optional.ofNullable(calculationInfo.getProcessType()).orElse(DIARY);
        // Obligations are recalculated one at a time, in the order the reader answers them. A null
        // isView counts as false.
        return obligationReaderRepository.findByIdIn(obligationIds)
                .concatMap(obligation -> calculate(calculationInfo.toBuilder().obligation(obligation)
                        .processType(processType).build(), Boolean.TRUE.equals(isView)));
    }

    public Flux<CalculationInfo> calculateDaily(LocalDate processDate, String obligationId, String meshClosingHourParameter) {
        return calculateDaily(processDate, obligationId, meshClosingHourParameter, "");
    }

    /**
     * One CalculationInfo per active obligation (the one of obligationId, the client's, or all): from
     * the first day without DIARY charges (its creation day when it has none) up to the day before
     * the process date; that day is charged again when it already was.
     */
    public Flux<CalculationInfo> calculateDaily(LocalDate processDate, String obligationId, String meshClosingHourParameter,
                                                String clientDocument) {
        LocalDate endDate = processDate.minusDays(1);
        // defer runs isEmpty and Long.valueOf at subscription, so a non-numeric id fails the Flux
        // with NumberFormatException instead of throwing. Obligations created after the end date
        // are skipped. The start day is clamped to endDate, so an obligation already charged
        // through endDate yields a one-day window.
        return Flux.defer(() -> obligationId.isEmpty()
                        ? obligationRepository.findObligationsToCharge(clientDocument)
                        : obligationReaderRepository.findByIdIn(List.of(Long.valueOf(obligationId)))
                        .filter(obligation -> ObligationStatus.ACTIVE.equals(obligation.getState())))
                .filter(obligation -> !obligation.getCreatedAt().isAfter(endDate))
                .concatMap(obligation -> financeChargeRepository.findLastChargeDate(obligation.getId(), DIARY)
                        .map(lastDate -> lastDate.plusDays(1))
                        .defaultIfEmpty(obligation.getCreatedAt())
                        .map(startDate -> CalculationInfo.builder()
                                .obligation(obligation)
                                .processType(DIARY)
                                .lastApplicationDate(startDate.isAfter(endDate) ? endDate : startDate)
                                .processEndDate(endDate)
                                .meshClosingHour(meshClosingHourParameter)
                                .build()));
    }

    /**
     * On a 360 base every month counts 30 days: the last day of February also accrues the days it
     * lacks (2, or 1 in a leap year). True when that applies to the day before the process date.
     */
    public Mono<Boolean> validateFebruaryDays(CalculationInfo calculationInfo, LocalDate processDate) {
        // For example, a process date of 1 March in a non-leap year checks 28 February: 30 − 28 =
        // 2 > 0.
        return Mono.just(februaryExtraDays(processDate.minusDays(1), calculationInfo.getObligation().getBase()) > 0);
    }

    public Mono<Obligation> calculateByObligation(CalculationInfo calculationInfo) {
        return calculate(calculationInfo, false);
    }

    static int februaryExtraDays(LocalDate day, Integer base) {
        // Objects.equals accepts a null base, which gives 0. On 29 February at base 360 the result
        // is 30 − 29 = 1.
        boolean lastOfFebruary = day.getMonth() == Month.FEBRUARY && day.getDayOfMonth() == day.lengthOfMonth();
        return Objects.equals(base, COMMERCIAL_BASE) && lastOfFebruary ? COMMERCIAL_MONTH - day.lengthOfMonth() : 0;
    }

    /**
     * The charges already in the window are taken back from the balances (and deleted unless only
     * viewing), then every day of the window is charged again.
     */
    private Mono<Obligation> calculate(CalculationInfo info, boolean isView) {
        // accrue changes balances through setters, so this works on a freshly built obligation and
        // never on the info's own instance.
        Obligation obligation = info.getObligation().toBuilder().build();
        Long id = obligation.getId();
        LocalDate startDate = info.getLastApplicationDate();
        LocalDate endDate = info.getProcessEndDate();
        // The window's existing charges are subtracted first, so recharging the same days does not
        // count them twice. The subtraction also happens when only viewing, but then nothing is
        // deleted. Each stored charge needs a non-null value. The collected list also seeds the
        // day counters: with daysNumber − 1, the recalculated first day keeps its old number and
        // uuid.
        return financeChargeRepository.findByObligationAndDates(id, info.getProcessType(), startDate, endDate)
                .doOnNext(charge -> accrue(obligation, charge.getFinanceChargeTypeId(), charge.getValue().negate()))
                .collectList()
                .delayUntil(windowCharges -> isView ? Mono.empty()
                        : financeChargeRepository.deleteByObligationAndDates(id, info.getProcessType(), startDate, endDate))
                .flatMap(windowCharges -> Flux.just(AMORTIZATION, REMUNERATIVE, MORATORIUM)
                        .concatMap(type -> financeChargeRepository.findLastBefore(id, type, startDate.atStartOfDay()))
                        .collectMap(FinanceCharge::getFinanceChargeTypeId)
                        // a type with nothing before the window goes on from its first charge in it
                        .doOnNext(series -> windowCharges.forEach(charge -> series.putIfAbsent(charge.getFinanceChargeTypeId(),
                                charge.toBuilder().daysNumber(charge.getDaysNumber() - 1).build()))))
                .zipWith(rateValidityHistoryReaderService
                        .getRateValidityHistory(id, RATE_HISTORY_STATES, startDate, endDate).collectList())
                .map(seriesAndRates -> chargeDays(obligation, info, seriesAndRates.getT1(), seriesAndRates.getT2()))
                .flatMap(charges -> isView ? Mono.just(obligation)
                        : financeChargeRepository.saveAll(charges)
                        .then(obligationRepository.save(obligation.toBuilder().updatedAt(LocalDateTime.now()).build())));
    }

    static List<FinanceCharge> chargeDays(Obligation obligation, CalculationInfo info, Map<Integer, FinanceCharge> series,
                                          List<RateValidityHistory> rates) {
        String hour = info.getMeshClosingHour();
        // A null or blank closing hour stamps the charges at midnight. Otherwise the hour must
        // parse as an ISO local time such as 18:00, or LocalTime.parse throws.
        LocalTime closingTime = hour == null || hour.isBlank() ? LocalTime.MIDNIGHT : LocalTime.parse(hour);
        // Both ends are inclusive. If lastApplicationDate is after processEndDate, no day is
        // produced. Days with no charge type are dropped.
        return Stream.iterate(info.getLastApplicationDate(), day -> !day.isAfter(info.getProcessEndDate()), day -> day.plusDays(1))
                .map(day -> chargeDay(obligation, day, info.getProcessType(), closingTime, series, rates))
                .filter(Objects::nonNull)
                .toList();
    }

    private static FinanceCharge chargeDay(Obligation obligation, LocalDate day, String processType, LocalTime closingTime,
                                           Map<Integer, FinanceCharge> series, List<RateValidityHistory> rates) {
        Integer type = chargeType(obligation, day);
        if (type == null) {
            return null;
        }
        // Remunerative and moratorium days both take the rate from remunerativeRate. Only
        // amortization uses the discount rate.
        BigDecimal rate = type == AMORTIZATION ? obligation.getDiscountRate() : remunerativeRate(obligation, day, rates);
        // Balance × rate × (1 + February days) / (100 × base), at scale 2 HALF_UP. For example,
        // 1,000,000 × 18 / 36,000 = 500.00, or 1500.00 on 28 February at base 360. A zero base
        // throws ArithmeticException.
        BigDecimal value = obligation.getPrincipalBalance().multiply(rate)
                .multiply(BigDecimal.valueOf(1L + februaryExtraDays(day, obligation.getBase())))
                .divide(HUNDRED.multiply(BigDecimal.valueOf(obligation.getBase())), 2, RoundingMode.HALF_UP);
        if (type == AMORTIZATION) {
            // the last day before the net due date takes what is left of the discount
            BigDecimal pending = pendingDiscount(obligation);
            // The cap keeps accrued amortization from passing the discount value. On the net-due
            // eve the remainder is taken even when it is larger than the daily value.
            value = day.plusDays(1).isEqual(obligation.getNetDueDate()) || value.compareTo(pending) > 0 ? pending : value;
        }
        // a type without charges starts at day 1 with the uuid of the previous type, or a new one
        FinanceCharge previous = series.getOrDefault(type, FinanceCharge.builder().daysNumber(0)
                .uuid(Optional.ofNullable(series.get(type - 1)).map(FinanceCharge::getUuid)
                        .orElseGet(() -> UUID.randomUUID().toString()))
                .build());
        FinanceCharge charge = FinanceCharge.builder()
                .obligationId(obligation.getId())
                .financeChargeTypeId(type)
                .value(value)
                .rate(rate)
                .principalBalance(obligation.getPrincipalBalance())
                .daysNumber(previous.getDaysNumber() + 1)
                .processType(processType)
                .uuid(previous.getUuid())
                .createdAt(day.atTime(closingTime))
                .build();
        // The next day of this type continues from this charge, taking its days number + 1 and its
        // uuid.
        series.put(type, charge);
        // The charge is accrued at once, so the next day's chargeType and pendingDiscount see it.
        accrue(obligation, type, value);
        return charge;
    }

    static Integer chargeType(Obligation obligation, LocalDate day) {
        // There is no charge for a non-ACTIVE obligation, for a principal that is missing, zero or
        // negative, or for a day before creation.
        if (obligation.getState() != ObligationStatus.ACTIVE || orZero(obligation.getPrincipalBalance()).signum() <= 0
                || day.isBefore(obligation.getCreatedAt())) {
            return null;
        }
        // Before the net due date only amortization applies, and nothing once the discount is used
        // up. From the net due date to the day before the total due date the charge is
        // remunerative. The total due date itself and every later day are moratorium.
        if (day.isBefore(obligation.getNetDueDate())) {
            return pendingDiscount(obligation).signum() > 0 ? AMORTIZATION : null;
        }
        return day.isBefore(obligation.getTotalDueDate()) ? REMUNERATIVE : MORATORIUM;
    }

    /**
     * The part of the obligation's discount not amortized yet.
     */
    public static BigDecimal pendingDiscount(Obligation obligation) {
        // Missing values count as zero. The result is not clamped, so it can be zero or negative,
        // and then chargeType gives no amortization.
        return orZero(obligation.getDiscountValue()).subtract(orZero(obligation.getAccruedAmortized()));
    }

    /**
     * The rate of the newest validity history that covers the day, or else the obligation's.
     */
    private static BigDecimal remunerativeRate(Obligation obligation, LocalDate day, List<RateValidityHistory> rates) {
        // The ending date is inclusive and null is open-ended. reduce keeps the last matching
        // entry in list order.
        return rates.stream()
                .filter(history -> !history.getStartDate().isAfter(day)
                        && (history.getEndingDate() == null || !history.getEndingDate().isBefore(day)))
                .reduce((older, newer) -> newer)
                .map(RateValidityHistory::getRate)
                .orElse(obligation.getRemunerativeRate());
    }

    private static void accrue(Obligation obligation, Integer type, BigDecimal value) {
        // The default branch takes MORATORIUM and any other type id. Negative values reverse
        // earlier charges.
        switch (type) {
            case AMORTIZATION -> obligation.setAccruedAmortized(orZero(obligation.getAccruedAmortized()).add(value));
            case REMUNERATIVE -> {
                obligation.setRemunerativeBalance(orZero(obligation.getRemunerativeBalance()).add(value));
                obligation.setAccruedRemunerative(orZero(obligation.getAccruedRemunerative()).add(value));
            }
            default -> {
                obligation.setMoratoriumBalance(orZero(obligation.getMoratoriumBalance()).add(value));
                obligation.setAccruedMoratorium(orZero(obligation.getAccruedMoratorium()).add(value));
            }
        }
    }

    private static BigDecimal orZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }
}
