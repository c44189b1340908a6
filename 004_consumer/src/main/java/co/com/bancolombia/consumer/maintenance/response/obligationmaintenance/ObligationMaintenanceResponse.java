/*
 * Envelope whose "data" field holds a list of obligation maintenance results.
 */
package co.com.bancolombia.consumer.maintenance.response.obligationmaintenance;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ObligationMaintenanceResponse {
    private List<ObligationMaintenanceResponseData> data;
}
