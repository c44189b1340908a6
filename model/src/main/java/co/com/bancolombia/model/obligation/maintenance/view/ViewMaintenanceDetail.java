package co.com.bancolombia.model.obligation.maintenance.view;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDate;

/**
 * Detail of one maintenance from the maintenance service; no caller reads a member of it yet.
 */
@Data
@NoArgsConstructor
public class ViewMaintenanceDetail {
    private Long id;
    private String type;
    private String state;
    private LocalDate createdAt;
}
