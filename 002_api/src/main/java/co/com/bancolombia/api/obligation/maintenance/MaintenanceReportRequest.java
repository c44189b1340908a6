/*
 * Carries the JSON body of the maintenance report request: a maintenance id, the maintenance types
 * to filter by, and a creation day read as a yyyy-MM-dd date.
 */
package co.com.bancolombia.api.obligation.maintenance;

import co.com.bancolombia.model.obligation.maintenance.Maintenance;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer;

import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true)
public class MaintenanceReportRequest {

    private Long maintenanceId;
    private List<Maintenance> maintenanceTypes;
    /**
     * Only the date part is accepted here; the handler adds the time of day before querying.
     */
    @JsonFormat(pattern = "yyyy-MM-dd")
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate createdAt;
}
