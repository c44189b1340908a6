/*
 * MapStruct bean converting rows to FinanceCharge and back; toData has no target for accumValue,
 * so that value is dropped when charges are saved.
 */
package co.com.bancolombia.postgres.financecharge;

import co.com.bancolombia.model.financecharge.FinanceCharge;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface FinanceChargeMapper {

    // accumValue is not a column of tbl_finance_charges
    @Mapping(target = "accumValue", ignore = true)
    FinanceCharge toEntity(FinanceChargeData financeChargeData);

    FinanceChargeData toData(FinanceCharge financeCharge);
}
