package co.com.bancolombia.model.accounting;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A row of the control collection report: a pending payment reported under the collection account. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AccountingControlCollection {
    private String accountNumber;
    private Long paymentId;
    private String paymentNumber;
    private String documentNumber;
    /**
     * Lombok's equals uses BigDecimal.equals, which compares scale, so rows with 10.0 and 10.00
     * are unequal.
     */
    private BigDecimal value;
    private LocalDate createdAt;
}
