/*
 * MapStruct generates a Spring bean that copies DailyReportsStaticInfoData into
 * DailyReportsStaticInfo by matching property names.
 */
package co.com.bancolombia.postgres.financecharge.dailyreports;

import co.com.bancolombia.model.financecharge.dailyreports.DailyReportsStaticInfo;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface DailyReportsStaticInfoMapper {

    DailyReportsStaticInfo toEntity(DailyReportsStaticInfoData dailyReportsStaticInfoData);
}
