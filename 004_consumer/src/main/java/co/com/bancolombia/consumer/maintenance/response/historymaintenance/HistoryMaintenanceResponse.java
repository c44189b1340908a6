package co.com.bancolombia.consumer.maintenance.response.historymaintenance;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An array, so Flux.just emits one before/after pair per obligation.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class HistoryMaintenanceResponse {
    /**
     * An empty array gives no before/after pairs at all.
     */
    private DataResponse[] data;
}
