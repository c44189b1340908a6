package co.com.bancolombia.model.accounting;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** One row of the accounting balance of a day: an obligation's balances, by the holder type of its modality (PROVIDER, PAYER). */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AccountingBalance {
    private String type;
    /**
     * deleteBalancesByDate removes rows by this date, clearing a day so its balance can be taken
     * again.
     */
    private LocalDate balanceDate;
    private Long obligationId;
    private String client;
    private BigDecimal principalBalance;
    private BigDecimal accruedRemunerative;
}
