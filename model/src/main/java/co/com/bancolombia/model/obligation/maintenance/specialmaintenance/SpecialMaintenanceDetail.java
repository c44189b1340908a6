package co.com.bancolombia.model.obligation.maintenance.specialmaintenance;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One detail of a special maintenance from the maintenance service.
 */
@Data
@NoArgsConstructor
public class SpecialMaintenanceDetail {
    private Long obligationId;
    /**
     * Both values are text, and value is parsed according to what field names.
     */
    private String field;
    private String value;
}
