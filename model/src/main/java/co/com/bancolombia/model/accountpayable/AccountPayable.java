/*
 * An account payable to a client, raised by an obligation maintenance. It records its value, the
 * amount paid so far, its state and the maintenance type that produced it.
 */
package co.com.bancolombia.model.accountpayable;

import co.com.bancolombia.model.accountpayable.enums.StateAccountPayable;
import co.com.bancolombia.model.obligation.maintenance.enums.MaintenanceType;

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
public class AccountPayable {
    private Long id;
    private Long clientId;
    private Long maintenanceId;
    private BigDecimal value;
    private BigDecimal paidValue;
    /**
     * StateAccountPayable declares PENDING as its only constant.
     */
    private StateAccountPayable state;
    private MaintenanceType codeMaintenanceType;
    private String description;
    // set by the account-payable update (POST /api/accountpayable/update)
    private String bankAccount;
    /**
     * AccountPayableUpdateRequest carries this value together with bankAccount.
     */
    private BigDecimal gmf;
    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;
}
