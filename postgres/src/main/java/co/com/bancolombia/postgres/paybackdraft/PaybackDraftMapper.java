/*
 * MapStruct generates this Spring bean, which copies fields with matching names between
 * PaybackDraftData and PaybackDraft.
 */
package co.com.bancolombia.postgres.paybackdraft;

import co.com.bancolombia.model.paybackdraft.PaybackDraft;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface PaybackDraftMapper {
    PaybackDraft toModel(PaybackDraftData data);

    PaybackDraftData toData(PaybackDraft model);
}
