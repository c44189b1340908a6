/*
 * MapStruct generates this Spring bean, which copies same-named fields between
 * PaymentInstructionData and the domain PaymentInstruction.
 */
package co.com.bancolombia.postgres.paymentinstruction;

import co.com.bancolombia.model.paymentinstruction.PaymentInstruction;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface PaymentInstructionMapper {
    PaymentInstruction toModel(PaymentInstructionData data);

    PaymentInstructionData toData(PaymentInstruction model);
}
