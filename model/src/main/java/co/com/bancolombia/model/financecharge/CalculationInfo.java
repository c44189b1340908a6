package co.com.bancolombia.model.financecharge;

import co.com.bancolombia.model.obligation.Obligation;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The window and obligation one finance-charge calculation runs on.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class CalculationInfo {
    private Obligation obligation;
    private String processType;
    private LocalDate lastApplicationDate;
    /**
     * The window ends on this date; the time the charges are stamped at comes from
     * meshClosingHour.
     */
    private LocalDate processEndDate;
    // hour (HH:mm) the day's charges are stamped at; none means midnight
    private String meshClosingHour;
}
