/*
 * Extends MassiveMaintenance with the list of mapped before/after snapshots that the report and
 * apply handlers return.
 */
package co.com.bancolombia.events.massivemaintenance;

import co.com.bancolombia.model.obligation.maintenance.massive.MassiveMaintenance;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@SuperBuilder(toBuilder = true)
public class MassiveMaintenanceResponse extends MassiveMaintenance {

    private List<DataResponseMq> beforeAndAfter;

    /**
     * The fields are copied through the request's builder. The list stays null, which is how error
     * responses carry no snapshots.
     */
    public MassiveMaintenanceResponse(MassiveMaintenance massiveMaintenance) {
        super(massiveMaintenance.toBuilder());
    }

    /**
     * Used on success, where the copied maintenance comes from the use case tuple and the list
     * from getData.
     */
    public MassiveMaintenanceResponse(MassiveMaintenance massiveMaintenance,
                                      List<DataResponseMq> beforeAndAfterObligations) {
        super(massiveMaintenance.toBuilder());
        this.beforeAndAfter = beforeAndAfterObligations;
    }
}
