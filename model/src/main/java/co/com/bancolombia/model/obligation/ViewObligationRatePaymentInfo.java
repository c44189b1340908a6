package co.com.bancolombia.model.obligation;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A row of view_obligation_rate_payment_info: a payment instruction applied to an obligation, with the obligation's rates and the GMF, withholding and shared discount of its payback drafts. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ViewObligationRatePaymentInfo {
    private Long obligationId;
    private String obligationNumber;
    private BigDecimal discountRate;
    private BigDecimal remunerativeRate;
    private Long paymentApplicationId;
    /**
     * findByPaymentDateRange filters on this date, with its first date included and its second
     * excluded.
     */
    private LocalDate paymentDate;
    private BigDecimal principalValue;
    /**
     * Sum these amounts with add() and compare them with compareTo, since equals also weighs
     * scale.
     */
    private BigDecimal gmfValue;
    private BigDecimal rftValue;
    private BigDecimal sharedDiscountValue;
}
