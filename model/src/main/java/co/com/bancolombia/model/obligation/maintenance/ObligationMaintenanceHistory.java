package co.com.bancolombia.model.obligation.maintenance;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Totals of a maintenance's obligation history, as the maintenance service returns them; no
 * caller reads a member of it yet.
 */
@Data
@NoArgsConstructor
public class ObligationMaintenanceHistory {
}
