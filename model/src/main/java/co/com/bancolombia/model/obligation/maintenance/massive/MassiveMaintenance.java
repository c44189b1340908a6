/*
 * Lombok data holder for one obligation line of a massive maintenance: its maintenance and
 * obligation, its index, the requested Maintenance changes and a validity flag with a description.
 */
package co.com.bancolombia.model.obligation.maintenance.massive;

import co.com.bancolombia.model.obligation.maintenance.Maintenance;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * One obligation line of a massive maintenance, as the massive-maintenance queries carry it.
 */
@Data
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class MassiveMaintenance {
    private Long id;
    private Long maintenanceId;
    private Long obligationId;
    private String invoiceNumber;
    private Integer index;
    private List<Maintenance> maintenanceDetails;
    /**
     * Boolean, so besides true and false it can be null when never set.
     */
    private Boolean isValid;
    private String description;
}
