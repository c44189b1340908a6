/*
 * Holds the JSON body for the receivable check: a single maintenance and the ids of the
 * obligations it is checked against.
 */
package co.com.bancolombia.api.obligation.maintenance;

import co.com.bancolombia.model.obligation.maintenance.Maintenance;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true)
public class MaintenanceObligationRequest {
    private Maintenance maintenance;
    private List<Long> obligationIds;

}
