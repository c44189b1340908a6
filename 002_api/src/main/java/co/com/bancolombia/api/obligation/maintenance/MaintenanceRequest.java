/*
 * Holds the JSON body shared by the maintenance validation and apply endpoints: target
 * obligations, maintenance types and an execution day parsed from yyyy-MM-dd.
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
public class MaintenanceRequest {
    /**
     * Passed to applyMaintenance; the validation endpoint does not read it.
     */
    private Long maintenanceId;
    private List<Long> obligationIds;
    private List<Maintenance> maintenanceTypes;
    @JsonFormat(pattern = "yyyy-MM-dd")
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate executionDate;
    private String requestId;
}
