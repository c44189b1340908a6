/*
 * Pairs the snapshots of one obligation taken before and after a maintenance, as
 * MaintenanceService reads and saves them.
 */
package co.com.bancolombia.model.obligation.maintenance;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class BeforeAndAfterObligation {
    private ObligationMaintenance before;
    private ObligationMaintenance after;
}
