package co.com.bancolombia.events.generatereport.dailyfinancecharges.request;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of the daily finance-charge commands sent to saf_obligation; for the charges command type
 * carries the mesh closing hour.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class DailyFinanceChargesRequest {
    /**
     * Dates only, with no time of day; the mesh closing hour is not held in these two fields.
     */
    private LocalDate startDate;
    private LocalDate endDate;
    private Integer typeId;
    private String type;
}
