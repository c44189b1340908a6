/*
 * MapStruct generates a Spring bean that converts both ways between BeforeAfter response data and
 * the ObligationMaintenance domain model.
 */
package co.com.bancolombia.consumer.maintenance.response.historymaintenance;

import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenance;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface HistoryMaintenanceMapper {

    ObligationMaintenance toEntity(BeforeAfter data);

    BeforeAfter toData(ObligationMaintenance data);
}
