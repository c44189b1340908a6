/*
 * Body of the account-payable update: the id of the payable to change, its new bankAccount and
 * gmf, and the updatedAt time to store.
 */
package co.com.bancolombia.model.accountpayable.request;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AccountPayableUpdateRequest {
    private Long id;
    private LocalDateTime updatedAt;
    private String bankAccount;
    private BigDecimal gmf;
}
