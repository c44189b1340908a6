package co.com.bancolombia.events.generatereport.dailyfinancecharges.request;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Received body of the daily finance-charge commands (same shape as 008's DailyFinanceChargesRequest);
 * for the charges command type carries the mesh closing hour.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class DailyFinanceChargesReceiveRequest {
    private LocalDate startDate;
    private LocalDate endDate;
    /**
     * A boxed Integer, so a missing typeId stays null instead of 0. The start and end dates are
     * taken as given.
     */
    private Integer typeId;
    private String type;
}
