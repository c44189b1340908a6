package co.com.bancolombia.usecase.financecharge;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * The bounds of a day for the finance-charge readers, whose BETWEEN includes both ends.
 */
public final class FinanceChargeDates {

    private FinanceChargeDates() {
    }

    /**
     * The last microsecond of the day: PostgreSQL timestamps keep microseconds and would round a
     * later instant up to the next day.
     */
    public static LocalDateTime endOfDay(LocalDate day) {
        // 999_999_000 ns is .999999 s, the latest instant that still fits microsecond precision.
        return day.atTime(23, 59, 59, 999_999_000);
    }
}
