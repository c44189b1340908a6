/*
 * Lombok data holder with builder, toBuilder copies and no-arg and all-arg constructors;
 * paymentApplicationId links it to its application and obligationId to the obligation receiving
 * principalValue.
 */
package co.com.bancolombia.model.paymentinstruction;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The part of a payment application applied to one obligation (tbl_payment_instruction).
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class PaymentInstruction {
    private Long id;
    private Long paymentApplicationId;
    private Long obligationId;
    private BigDecimal principalValue;
    private String state;
    private LocalDateTime createdAt;
}
