/*
 * Envelope whose "data" field holds one maintenance detail view.
 */
package co.com.bancolombia.consumer.maintenance.response;

import co.com.bancolombia.model.obligation.maintenance.view.ViewMaintenanceDetail;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class MaintenanceResponse {
    private ViewMaintenanceDetail data;
}
