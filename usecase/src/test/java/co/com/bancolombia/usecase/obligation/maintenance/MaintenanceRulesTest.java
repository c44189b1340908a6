/*
 * Checks the static MaintenanceRules helpers. They apply maintenance types to an obligation, throw
 * MaintenanceException for bad maintenance lists and report ids the reader did not return. The
 * shared obligation runs from Jan 1 to Jan 31 2026, is totally due Jan 28, has rate 1.5 and
 * discount 30000, and the execution date is Jan 10.
 */
package co.com.bancolombia.usecase.obligation.maintenance;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.ObligationStatus;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.maintenance.Maintenance;
import co.com.bancolombia.model.obligation.maintenance.exception.MaintenanceException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.test.StepVerifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class MaintenanceRulesTest {

    private static final LocalDate EXECUTION = LocalDate.of(2026, 1, 10);

    private final Obligation obligation = Obligation.builder().id(1L).state(ObligationStatus.ACTIVE)
            .createdAt(LocalDate.of(2026, 1, 1)).netDueDate(LocalDate.of(2026, 1, 31))
            .totalDueDate(LocalDate.of(2026, 1, 28)).discountRate(new BigDecimal("1.5"))
            .discountValue(new BigDecimal("30000")).build();

    /**
     * Only code and value are set. The value is text read according to the code, such as a date, a
     * status name or a number.
     */
    private static Maintenance type(String code, String value) {
        return Maintenance.builder().code(code).value(value).build();
    }

    @Test
    void changesMoveDatesAndScaleTheDiscount() {
        Obligation later = MaintenanceRules.apply(obligation, List.of(type("DUE_DATE", "2026-03-02")), EXECUTION);
        assertEquals(LocalDate.of(2026, 3, 2), later.getNetDueDate());
        // The total due date keeps its 3-day gap before the net due date: Jan 28 to Jan 31 becomes
        // Feb 27 to Mar 2.
        assertEquals(LocalDate.of(2026, 2, 27), later.getTotalDueDate());
        // The term grows from 30 days (Jan 1 to Jan 31) to 60 days (Jan 1 to Mar 2), so 30000 × 60
        // / 30 = 60000. assertEquals on BigDecimal also checks the scale of 2.
        assertEquals(new BigDecimal("60000.00"), later.getDiscountValue());

        // For STATE, the value is the name of the new status.
        assertEquals(ObligationStatus.CANCELED,
                MaintenanceRules.apply(obligation, List.of(type("STATE", "CANCELED")), EXECUTION).getState());
    }

    @Test
    void brokenRulesAreMaintenanceExceptions() {
        // A new due date falling on the execution date itself is refused.
        assertThrows(MaintenanceException.class,
                () -> MaintenanceRules.apply(obligation, List.of(type("DUE_DATE", "2026-01-10")), EXECUTION));
        // An unknown code such as OTHER is refused.
        assertThrows(MaintenanceException.class,
                () -> MaintenanceRules.apply(obligation, List.of(type("OTHER", "1")), EXECUTION));
        // A rate value that is not a number must be a MaintenanceException, not a
        // NumberFormatException.
        assertThrows(MaintenanceException.class,
                () -> MaintenanceRules.apply(obligation, List.of(type("DISCOUNT_RATE", "abc")), EXECUTION));
        // An empty maintenance list is refused.
        assertThrows(MaintenanceException.class, () -> MaintenanceRules.apply(obligation, List.of(), EXECUTION));
        // remunerativeRate is expected to throw when the list holds only a DISCOUNT_RATE entry.
        assertThrows(MaintenanceException.class,
                () -> MaintenanceRules.remunerativeRate(List.of(type("DISCOUNT_RATE", "1.2"))));
    }

    @Test
    void missingObligationsFail() {
        ObligationReaderRepository reader = mock(ObligationReaderRepository.class);
        // The reader returns only obligation 1 of the two ids requested.
        when(reader.findByIdIn(List.of(1L, 2L))).thenReturn(Flux.just(obligation));
        // The error message lists the ids that were not found in brackets, here [2].
        StepVerifier.create(MaintenanceRules.obligations(reader, List.of(1L, 2L)))
                .expectErrorMessage("No existen las obligaciones [2]").verify();
    }
}
