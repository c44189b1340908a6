package co.com.bancolombia.model.obligation.maintenance.specialmaintenance;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Wire wrapper of the special-maintenance details; an array so Flux.just emits each detail.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class SpecialMaintenanceDetailData {
    /**
     * Left unset it is null, and Flux.just on a null array throws; an empty array gives an empty
     * Flux.
     */
    private SpecialMaintenanceDetail[] data;
}
