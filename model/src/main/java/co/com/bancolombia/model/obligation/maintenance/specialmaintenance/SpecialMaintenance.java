package co.com.bancolombia.model.obligation.maintenance.specialmaintenance;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One entry of a special-maintenance request; no caller reads a member of it yet.
 */
@Data
@NoArgsConstructor
public class SpecialMaintenance {
}
