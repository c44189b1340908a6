/*
 * Lombok data holder for a payment applied for a payer: date, value and currency, application
 * type, distribution flag and distribution id, the payer's document and payment instruction, and a
 * receivable value.
 */
package co.com.bancolombia.model.paymentapplication;

import co.com.bancolombia.model.common.Currency;
import co.com.bancolombia.model.paymentapplication.emun.PaymentApplicationType;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class PaymentApplication {
    private Long id;
    private Long clientIdPayer;
    private LocalDate paymentDate;
    private BigDecimal value;
    private Long applicationId;
    /**
     * A Boolean, so null stays distinct from false when unset.
     */
    private Boolean isDistributed;
    private Long paymentDistributionId;
    private Currency currency;
    private PaymentApplicationType paymentApplicationType;
    private String clientDocument;
    private Long clientPaymentInstruction;
    private BigDecimal receivableValue;
}
