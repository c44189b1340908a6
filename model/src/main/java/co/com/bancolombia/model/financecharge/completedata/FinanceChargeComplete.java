package co.com.bancolombia.model.financecharge.completedata;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A finance charge with the accumulated value of its uuid up to its days number.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class FinanceChargeComplete {
    private Long id;
    private Long obligationId;
    private Integer financeChargeTypeId;
    private BigDecimal value;
    private BigDecimal rate;
    private BigDecimal principalBalance;
    private Integer daysNumber;
    private String processType;
    private String uuid;
    private LocalDateTime createdAt;
    /**
     * The sum of the values with this uuid up to daysNumber; for example, days 1 to 3 valued 10,
     * 12 and 11 give 33 at day 3.
     */
    private BigDecimal accumulated;
}
