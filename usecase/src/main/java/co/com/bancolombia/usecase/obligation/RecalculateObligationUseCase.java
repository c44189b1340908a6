/*
 * Loads one obligation by id together with its last amortization finance charge. It derives a new
 * discount rate from the pending discount, principal balance, base and remaining days, then saves
 * the obligation with that rate. The arithmetic is kept in a static method that needs no
 * repository.
 */
package co.com.bancolombia.usecase.obligation;

import co.com.bancolombia.model.financecharge.FinanceCharge;
import co.com.bancolombia.model.financecharge.gateways.FinanceChargeReaderRepository;
import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.usecase.financecharge.calculate.GenerateFinanceChargeUseCase;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

/**
 * The amortization rate (the obligation's discount rate) that amortizes what is left of the
 * discount over the days left from the last amortization charge to the net due date.
 */
@RequiredArgsConstructor
public class RecalculateObligationUseCase {

    /**
     * Number of decimal places of the new rate.
     */
    private static final int RATE_SCALE = 6;
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    private final ObligationReaderRepository obligationReaderRepository;
    private final FinanceChargeReaderRepository financeChargeReaderRepository;
    private final ObligationRepository obligationRepository;

    public Mono<Obligation> recalculateAmortizationRateById(Long obligationId) {
        if (obligationId == null) {
            return Mono.error(new IllegalArgumentException("El id de la obligación es requerido"));
        }
        // zipWhen needs the last charge to emit a value. If that lookup is empty, the whole result
        // is empty and nothing is saved. A missing obligation fails with IllegalArgumentException
        // before the charge is looked up.
        return obligationReaderRepository.findByIdIn(List.of(obligationId)).next()
                .switchIfEmpty(Mono.error(() -> new IllegalArgumentException("No existe la obligación " + obligationId)))
                .zipWhen(obligation -> financeChargeReaderRepository.getLastFinanceChargeByObligationAndType(obligationId,
                        GenerateFinanceChargeUseCase.AMORTIZATION))
                .map(obligationAndCharge -> withAmortizationRate(obligationAndCharge.getT1(), obligationAndCharge.getT2()))
                .flatMap(obligationRepository::save);
    }

    static Obligation withAmortizationRate(Obligation obligation, FinanceCharge lastAmortization) {
        // With no creation date on the last charge, the count starts at the obligation's creation
        // date. Otherwise it starts on the day after that charge's date.
        LocalDate fromDate = lastAmortization.getCreatedAt() == null ? obligation.getCreatedAt()
                : lastAmortization.getCreatedAt().toLocalDate().plusDays(1);
        long daysLeft = ChronoUnit.DAYS.between(fromDate, obligation.getNetDueDate());
        BigDecimal pending = GenerateFinanceChargeUseCase.pendingDiscount(obligation);
        // With no days left, or a principal balance of zero or less, the obligation is returned
        // unchanged and is still saved. This check also keeps the division below from dividing by
        // zero.
        if (daysLeft <= 0 || obligation.getPrincipalBalance().signum() <= 0) {
            return obligation;
        }
        // rate = pending × base × 100 / (principal × daysLeft), rounded half up to 6 decimals.
        // Example: pending 3,000, base 360, principal 1,000,000 and 30 days left give 108,000,000
        // / 30,000,000 = 3.600000.
        BigDecimal rate = pending.multiply(BigDecimal.valueOf(obligation.getBase())).multiply(HUNDRED)
                .divide(obligation.getPrincipalBalance().multiply(BigDecimal.valueOf(daysLeft)), RATE_SCALE, RoundingMode.HALF_UP);
        return obligation.toBuilder().discountRate(rate).updatedAt(LocalDateTime.now()).build();
    }
}
