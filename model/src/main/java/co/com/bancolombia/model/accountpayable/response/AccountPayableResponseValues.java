/*
 * Amounts of one account payable, identified by its id: value and paidValue as exact BigDecimal
 * amounts, with no state or dates.
 */
package co.com.bancolombia.model.accountpayable.response;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** Values of one account payable, for GET /api/accountpayable/values. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AccountPayableResponseValues {
    private Long id;
    private BigDecimal value;
    private BigDecimal paidValue;
}
