/*
 * Carries a maintenance id plus page number and page size for a paged report request, with Lombok
 * generating accessors, constructors and builders.
 */
package co.com.bancolombia.api.paymentinstruction.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true)
public class MaintenanceDPPReportRequest {
    private Long maintenanceId;
    private Integer page;
    private Integer size;
}
