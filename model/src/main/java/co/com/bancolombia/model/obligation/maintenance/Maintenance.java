package co.com.bancolombia.model.obligation.maintenance;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDate;

/**
 * One maintenance type of a maintenance request.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true)
public class Maintenance {
    /** A MaintenanceType name. */
    private String code;
    /** The new value: a date (yyyy-MM-dd), a rate or a state name, as the type says. */
    private String value;
    /** For rate types: the day from which the new rate holds. */
    private LocalDate startDate;
}
