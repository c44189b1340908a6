/*
 * A dated line of an obligation's account status for one finance charge type. It holds the charge
 * value with the rate, principal balance, days number and process type recorded for it.
 */
package co.com.bancolombia.model.financecharge.conciliationreport;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One dated line of an obligation's finance-charge account status.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AccountStatus {
    private LocalDate date;
    private Long obligationId;
    private Integer financeChargeTypeId;
    private String processType;
    private Integer daysNumber;
    private BigDecimal rate;
    private BigDecimal principalBalance;
    private BigDecimal value;
}
