/*
 * Envelope whose "data" field holds one obligation maintenance-history record.
 */
package co.com.bancolombia.consumer.maintenance.response.historymaintenance;

import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenanceHistory;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ObligationMaintenanceHistoryResponse {
    private ObligationMaintenanceHistory data;
}
