/*
 * Declares how an obligation maintenance record becomes the flat snapshot carried in query
 * responses.
 */
package co.com.bancolombia.events.massivemaintenance;

import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenance;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface MapperMq {

    BeforeAfter toData(ObligationMaintenance request);

}
