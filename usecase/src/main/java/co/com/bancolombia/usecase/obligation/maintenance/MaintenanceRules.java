/*
 * Stateless rules behind maintenance preview and apply. obligations() loads the ids and checks
 * that each one exists. apply() folds each maintenance type over an obligation in list order.
 * pair() maps the before and after into the service's record shape. Rule failures are
 * MaintenanceException: the plain static helpers throw it, and the Mono-returning ones emit it as
 * an error. parse() turns any RuntimeException from reading a code or value into that exception.
 * Callers pass in the repository, so nothing is held here.
 */
package co.com.bancolombia.usecase.obligation.maintenance;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.Maintenance;
import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenance;
import co.com.bancolombia.model.obligation.maintenance.enums.MaintenanceType;
import co.com.bancolombia.model.obligation.maintenance.exception.MaintenanceException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import reactor.core.publisher.Mono;

/**
 * The rules a maintenance applies to an obligation, shared by the maintenance use cases.
 */
public final class MaintenanceRules {

    private MaintenanceRules() {
    }

    /**
     * The obligations of the ids, in the reader's order; fails when a list is empty or an id has no
     * obligation.
     */
    public static Mono<List<Obligation>> obligations(ObligationReaderRepository reader, List<Long> ids) {
        // Checked before any read, so a null or empty list fails without touching the repository.
        if (ids == null || ids.isEmpty()) {
            return Mono.error(new MaintenanceException("Debe indicar las obligaciones del mantenimiento"));
        }
        return reader.findByIdIn(ids).collectList().flatMap(found -> {
            // Lists every requested id that is absent from the result. For example, ids [1, 2, 3]
            // with only 1 and 3 found fail with "[2]". An unknown id given twice is listed twice.
            // On success the list is exactly what the reader returned.
            List<Long> missing = ids.stream()
                    .filter(id -> found.stream().noneMatch(o -> o.getId().equals(id)))
                    .collect(Collectors.toList());
            return missing.isEmpty() ? Mono.just(found)
                    : Mono.error(new MaintenanceException("No existen las obligaciones " + missing));
        });
    }

    /**
     * Each obligation before and after the maintenance types, checked against its rules.
     */
    public static Mono<List<BeforeAndAfterObligation>> changes(ObligationReaderRepository reader, List<Long> ids,
                                                               List<Maintenance> types, LocalDate executionDate) {
        // The after obligation is only computed, never saved. An exception thrown by apply inside
        // map becomes the Mono's error.
        return obligations(reader, ids).map(found -> found.stream()
                .map(before -> pair(before, apply(before, types, executionDate)))
                .collect(Collectors.toList()));
    }

    /**
     * Applies the types in list order, each on the previous result, so a later type sees an
     * earlier change. For example, DISCOUNT_RATE after DUE_DATE scales a discount already moved by
     * the new days. Activity is checked once, on the input, so a STATE type in the list does not
     * affect that check.
     */
    public static Obligation apply(Obligation obligation, List<Maintenance> types, LocalDate executionDate) {
        if (types == null || types.isEmpty()) {
            throw new MaintenanceException("Debe indicar los tipos de mantenimiento");
        }
        checkActive(obligation);
        Obligation after = obligation;
        for (Maintenance maintenance : types) {
            after = apply(after, maintenance, executionDate);
        }
        return after;
    }

    public static void checkActive(Obligation obligation) {
        if (obligation.getState() != ObligationStatus.ACTIVE) {
            throw new MaintenanceException("La obligación " + obligation.getId() + " no está activa");
        }
    }

    /**
     * An unknown code fails inside parse, because valueOf throws IllegalArgumentException. The
     * default branch is reached only by a MaintenanceType constant that has no case here.
     */
    private static Obligation apply(Obligation o, Maintenance maintenance, LocalDate executionDate) {
        MaintenanceType type = parse(maintenance, m -> MaintenanceType.valueOf(m.getCode()));
        switch (type) {
            case DUE_DATE:
                LocalDate dueDate = parse(maintenance, m -> LocalDate.parse(m.getValue()));
                // The new date must be strictly after executionDate, so an equal date fails. A
                // null executionDate skips this check.
                if (executionDate != null && !dueDate.isAfter(executionDate)) {
                    throw new MaintenanceException("La nueva fecha de vencimiento debe ser posterior a la fecha de ejecución");
                }
                // Example: created on day 0, net due on day 9, new due date day 19. Then moved =
                // 10, the total due date also shifts 10 days, and a discount of 90.00 becomes 90 ×
                // 19 / 9 = 190.00.
                long moved = ChronoUnit.DAYS.between(o.getNetDueDate(), dueDate);
                return o.toBuilder().netDueDate(dueDate).totalDueDate(o.getTotalDueDate().plusDays(moved))
                        .discountValue(scale(o.getDiscountValue(), days(o, dueDate), days(o, o.getNetDueDate())))
                        .build();
            case DISCOUNT_RATE:
                // The discount scales with the rate: 100.00 at rate 2 becomes 150.00 at rate 3. A
                // null or zero old rate leaves the discount as it is.
                BigDecimal discountRate = rate(maintenance);
                return o.toBuilder().discountRate(discountRate)
                        .discountValue(scale(o.getDiscountValue(), discountRate, o.getDiscountRate())).build();
            case REMUNERATIVE_RATE:
                // Only the rate changes; discount, dates and balances are kept.
                return o.toBuilder().remunerativeRate(rate(maintenance)).build();
            case STATE:
                // Only exact ObligationStatus names are accepted; anything else fails through
                // parse.
                return o.toBuilder().state(parse(maintenance, m -> ObligationStatus.valueOf(m.getValue()))).build();
            default:
                throw new MaintenanceException("Tipo de mantenimiento no válido: " + maintenance.getCode());
        }
    }

    public static BigDecimal rate(Maintenance maintenance) {
        return parse(maintenance, m -> new BigDecimal(m.getValue()));
    }

    // The day from which a rate change holds: today when the maintenance does not say.
    public static LocalDate startDate(Maintenance maintenance) {
        return Optional.ofNullable(maintenance.getStartDate()).orElse(LocalDate.now());
    }

    /**
     * The remunerative-rate change among the types; fails when there is none.
     */
    public static Maintenance remunerativeRate(List<Maintenance> types) {
        // A null list and null entries are skipped. When several remunerative changes are present,
        // the first one in list order wins.
        return (types == null ? List.<Maintenance>of() : types).stream().filter(Objects::nonNull)
                .filter(m -> MaintenanceType.REMUNERATIVE_RATE.name().equals(m.getCode()))
                .findFirst()
                .orElseThrow(() -> new MaintenanceException("Los mantenimientos no incluyen un cambio de tasa remuneratoria"));
    }

    /**
     * Any RuntimeException, including a null maintenance or a null value, becomes
     * MaintenanceException naming the code and value. A null maintenance prints as null, so the
     * handler itself cannot throw a NullPointerException.
     */
    private static <T> T parse(Maintenance maintenance, Function<Maintenance, T> parser) {
        try {
            return parser.apply(maintenance);
        } catch (RuntimeException e) {
            throw new MaintenanceException("Valor no válido para el mantenimiento "
                    + (maintenance == null ? null : maintenance.getCode() + ": " + maintenance.getValue()));
        }
    }

    private static BigDecimal days(Obligation o, LocalDate dueDate) {
        // Days from creation to the given date, used as the discount's time factor. The result is
        // negative when the date falls before createdAt.
        return BigDecimal.valueOf(ChronoUnit.DAYS.between(o.getCreatedAt(), dueDate));
    }

    /**
     * value * newFactor / oldFactor: the discount is proportional to the rate and to the days.
     */
    public static BigDecimal scale(BigDecimal value, BigDecimal newFactor, BigDecimal oldFactor) {
        // Returns the value unchanged when there is no divisor, so a zero old factor never
        // divides. Otherwise the result rounds half-up to 2 decimals, e.g. 10 × 1 / 3 = 3.33.
        if (value == null || oldFactor == null || oldFactor.signum() == 0) {
            return value;
        }
        return value.multiply(newFactor).divide(oldFactor, 2, RoundingMode.HALF_UP);
    }

    public static BigDecimal discount(ObligationMaintenance obligation) {
        // A null discount counts as zero, so refunds can subtract either side.
        return obligation.getDiscountValue() == null ? BigDecimal.ZERO : obligation.getDiscountValue();
    }

    public static BeforeAndAfterObligation pair(Obligation before, Obligation after) {
        return BeforeAndAfterObligation.builder().before(toMaintenance(before)).after(toMaintenance(after)).build();
    }

    /**
     * Copies field by field. A field added to Obligation does not reach the history unless it is
     * added here.
     */
    private static ObligationMaintenance toMaintenance(Obligation o) {
        return ObligationMaintenance.builder()
                .id(o.getId()).clientId(o.getClientId()).createdAt(o.getCreatedAt())
                .invoiceDueDate(o.getInvoiceDueDate()).totalDueDate(o.getTotalDueDate()).netDueDate(o.getNetDueDate())
                .base(o.getBase()).productModalitySequence(o.getProductModalitySequence())
                .discountRate(o.getDiscountRate()).fixedRemunerativeRate(o.getFixedRemunerativeRate())
                .remunerativeRate(o.getRemunerativeRate()).prepaymentRate(o.getPrepaymentRate())
                .providerRate(o.getProviderRate()).invoiceValue(o.getInvoiceValue())
                .disbursementValue(o.getDisbursementValue()).discountValue(o.getDiscountValue())
                .principalBalance(o.getPrincipalBalance()).remunerativeBalance(o.getRemunerativeBalance())
                .moratoriumBalance(o.getMoratoriumBalance()).accruedAmortized(o.getAccruedAmortized())
                .accruedRemunerative(o.getAccruedRemunerative()).accruedMoratorium(o.getAccruedMoratorium())
                .state(o.getState()).homologationConsecutive(o.getHomologationConsecutive())
                .build();
    }
}
