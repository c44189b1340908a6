package co.com.bancolombia.model.obligation.maintenance;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One maintenance type of a maintenance request; no caller reads a member of it yet.
 */
@Data
@NoArgsConstructor
public class Maintenance {
}
