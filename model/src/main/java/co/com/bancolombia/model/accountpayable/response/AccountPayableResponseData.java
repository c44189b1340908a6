/*
 * Has the same fields as AccountPayable except bankAccount and gmf. A search result therefore
 * shows the payable's amounts, state, dates and maintenance link but not the bank account it is
 * paid to.
 */
package co.com.bancolombia.model.accountpayable.response;

import co.com.bancolombia.model.accountpayable.enums.StateAccountPayable;
import co.com.bancolombia.model.obligation.maintenance.enums.MaintenanceType;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** One row of the account-payable search of a beneficiary. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AccountPayableResponseData {
    private Long id;
    private Long clientId;
    private Long maintenanceId;
    private MaintenanceType codeMaintenanceType;
    private String description;
    private BigDecimal value;
    private BigDecimal paidValue;
    /**
     * StateAccountPayable declares PENDING as its only constant.
     */
    private StateAccountPayable state;
    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;
}
