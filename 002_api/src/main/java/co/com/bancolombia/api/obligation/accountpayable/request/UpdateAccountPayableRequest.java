/*
 * Identifies an account payable by id and carries its update time, bank account and GMF amount.
 */
package co.com.bancolombia.api.obligation.accountpayable.request;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** One item of the body of POST /update. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class UpdateAccountPayableRequest {
    private Long id;
    private LocalDateTime updatedAt;
    private String bankAccount;
    private BigDecimal gmf;
}
