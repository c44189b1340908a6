/*
 * MapStruct generates this Spring bean; toEntity and toData copy same-named fields between
 * RateValidityHistoryData and the domain RateValidityHistory.
 */
package co.com.bancolombia.postgres.ratevalidityhistory;

import co.com.bancolombia.model.obligation.maintenance.ratevalidityhistory.RateValidityHistory;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface RateValidityHistoryMapper {
    RateValidityHistory toEntity(RateValidityHistoryData data);

    RateValidityHistoryData toData(RateValidityHistory entity);
}
