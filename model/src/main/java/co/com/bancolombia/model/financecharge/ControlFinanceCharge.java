package co.com.bancolombia.model.financecharge;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A DIARY finance charge with the document and obligation number of its obligation.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ControlFinanceCharge {
    /**
     * Has no rate, principal balance or days number, unlike FinanceCharge.
     */
    private Long id;
    private Long obligationId;
    private Integer financeChargeTypeId;
    private BigDecimal value;
    private LocalDateTime createdAt;
    private String documentNumber;
    private String obligationNumber;
}
