/*
 * MapStruct generates a Spring bean from this interface that copies FinanceChargeCompleteData into
 * FinanceChargeComplete by matching property names.
 */
package co.com.bancolombia.postgres.financecharge.completedata;

import co.com.bancolombia.model.financecharge.completedata.FinanceChargeComplete;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface FinanceChargeCompleteMapper {

    FinanceChargeComplete toModel(FinanceChargeCompleteData financeChargeCompleteData);
}
