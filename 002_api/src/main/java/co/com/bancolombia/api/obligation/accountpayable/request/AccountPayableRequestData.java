/*
 * Request body for a new account payable. toModel builds the domain record from the given fields
 * and sets the state, paid value and timestamps itself.
 */
package co.com.bancolombia.api.obligation.accountpayable.request;

import co.com.bancolombia.model.accountpayable.AccountPayable;
import co.com.bancolombia.model.accountpayable.enums.StateAccountPayable;
import co.com.bancolombia.model.obligation.maintenance.enums.MaintenanceType;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of POST /save. Like the generateAccountPayable command, a new payable starts PENDING with
 * zero paid value.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AccountPayableRequestData {
    private Long clientId;
    private Long maintenanceId;
    private BigDecimal value;
    private MaintenanceType codeMaintenanceType;
    private String description;

    /**
     * One clock reading feeds both timestamps, so createdAt equals updatedAt. Whatever the caller
     * sends, the state and paid value start at PENDING and zero, and null fields pass through
     * unchanged.
     */
    public AccountPayable toModel() {
        LocalDateTime now = LocalDateTime.now();
        return AccountPayable.builder()
                .clientId(clientId)
                .maintenanceId(maintenanceId)
                .value(value)
                .paidValue(BigDecimal.ZERO)
                .state(StateAccountPayable.PENDING)
                .codeMaintenanceType(codeMaintenanceType)
                .description(description)
                .createdAt(now)
                .updatedAt(now)
                .build();
    }
}
