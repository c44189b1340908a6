/*
 * Lombok-built data holder that pairs a list of before-and-after obligation entries with one
 * maintenance id; toBuilder lets callers copy an instance and change single fields.
 */
package co.com.bancolombia.consumer.maintenance.request;

import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@AllArgsConstructor
@NoArgsConstructor
public class BeforeAndAfterObligationRequest {
    private List<BeforeAndAfterObligation> beforeAndAfterObligation;
    private Long maintenanceId;
}
