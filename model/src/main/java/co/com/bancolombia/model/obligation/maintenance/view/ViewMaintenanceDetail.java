package co.com.bancolombia.model.obligation.maintenance.view;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Detail of one maintenance from the maintenance service.
 */
@Data
@NoArgsConstructor
public class ViewMaintenanceDetail {
    /**
     * Both fields are plain text as sent, and no enum validates them here.
     */
    private String type;
    private String state;
}
