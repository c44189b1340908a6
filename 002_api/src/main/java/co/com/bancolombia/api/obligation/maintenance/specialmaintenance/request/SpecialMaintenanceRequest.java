/*
 * Request body for special maintenance: a required maintenance type code plus a list of model
 * entries, with Lombok accessors and builder.
 */
package co.com.bancolombia.api.obligation.maintenance.specialmaintenance.request;

import co.com.bancolombia.model.obligation.maintenance.specialmaintenance.SpecialMaintenance;

import jakarta.validation.constraints.NotNull;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SpecialMaintenanceRequest {

    @NotNull
    private String maintenanceTypeCode;

    private List<SpecialMaintenance> specialMaintenance;

}
