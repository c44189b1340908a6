/*
 * Lombok data holder for a maintenance: its id, date, the Maintenance entries of its types, and
 * page and size for paging its detail.
 */
package co.com.bancolombia.model.obligation.maintenance;

import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class MaintenanceReport {
    private Long maintenanceId;
    private List<Maintenance> maintenanceTypes;
    private LocalDateTime maintenanceDate;
    private Integer page;
    private Integer size;
}
