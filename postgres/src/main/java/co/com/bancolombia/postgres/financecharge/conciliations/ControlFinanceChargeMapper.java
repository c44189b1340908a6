/*
 * MapStruct generates a Spring bean that copies ControlFinanceChargeData into ControlFinanceCharge
 * property by property.
 */
package co.com.bancolombia.postgres.financecharge.conciliations;

import co.com.bancolombia.model.financecharge.ControlFinanceCharge;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ControlFinanceChargeMapper {

    ControlFinanceCharge toEntity(ControlFinanceChargeData controlFinanceChargeData);
}
