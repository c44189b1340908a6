package co.com.bancolombia.model.accounting;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A row of the control payment application report: the value of one payment application posted to one account. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ControlPaymentApplication {
    private Long paymentApplicationId;
    private LocalDate paymentDate;
    private String clientDocument;
    private Long obligationId;
    /**
     * A payment application posted to several accounts gives one row per account.
     */
    private String account;
    private BigDecimal value;
}
