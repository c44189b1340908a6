/*
 * Holds one row of tbl_payment_instruction for R2DBC, linking a payment application to an
 * obligation with a principal value and a text state; PaymentInstructionMapper converts it to the
 * domain model.
 */
package co.com.bancolombia.postgres.paymentinstruction;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@Table("tbl_payment_instruction")
public class PaymentInstructionData {
    @Id
    private Long id;
    private Long paymentApplicationId;
    private Long obligationId;
    private BigDecimal principalValue;
    private String state;
    private LocalDateTime createdAt;
}
