package co.com.bancolombia.model.financecharge.conciliationreport;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One line of the daily finance-charge conciliation.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ConciliationReport {
    private Long id;
    private LocalDate processDate;
    private Long obligationId;
    private String obligationNumber;
    private String documentNumber;
    private Integer financeChargeTypeId;
    private BigDecimal value;
}
