package co.com.bancolombia.model.obligation.maintenance.specialmaintenance;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * One entry of a special-maintenance request.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true)
public class SpecialMaintenance {
    private Long maintenanceId;
    private Long obligationId;
    /** Filled in the answer: the balance assumed and what is left of the principal. */
    private BigDecimal assumedBalance;
    private BigDecimal principalBalance;
    /**
     * This is free text, not an ObligationStatus.
     */
    private String state;
}
