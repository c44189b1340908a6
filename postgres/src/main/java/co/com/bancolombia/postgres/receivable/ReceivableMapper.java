/*
 * MapStruct generates this Spring bean, which copies same-named fields between ReceivableData and
 * the domain Receivable.
 */
package co.com.bancolombia.postgres.receivable;

import co.com.bancolombia.model.receivable.Receivable;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ReceivableMapper {
    Receivable toModel(ReceivableData data);

    ReceivableData toData(Receivable model);
}
