/*
 * A finance charge entity: the value charged for a charge type on an obligation. It stores beside
 * that value the rate, principal balance, days number, process type, uuid and creation time.
 */
package co.com.bancolombia.model.financecharge;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One row of tbl_finance_charges; accumValue is not a column, it carries the accumulated value.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class FinanceCharge {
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
    private BigDecimal accumValue;
}
