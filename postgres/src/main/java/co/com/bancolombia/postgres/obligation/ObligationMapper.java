/*
 * MapStruct generates a Spring bean that converts between ObligationData and Obligation, pairing
 * number with invoiceNumber both ways. productModalitySequence is left unset when reading, as the
 * row has no such field.
 */
package co.com.bancolombia.postgres.obligation;

import co.com.bancolombia.model.obligation.Obligation;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface ObligationMapper {

    @Mapping(target = "invoiceNumber", source = "number")
    @Mapping(target = "productModalitySequence", ignore = true)
    Obligation toEntity(ObligationData data);

    @Mapping(target = "number", source = "invoiceNumber")
    ObligationData toData(Obligation obligation);
}
