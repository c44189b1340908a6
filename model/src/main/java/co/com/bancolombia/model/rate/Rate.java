package co.com.bancolombia.model.rate;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A factoring rate and the dates it is active between.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class Rate {
    private Long id;
    private String name;
    private BigDecimal value;
    /**
     * The value holds from startDate to endDate. Comparing a date against these bounds is left to
     * callers.
     */
    private LocalDate startDate;
    private LocalDate endDate;
}
