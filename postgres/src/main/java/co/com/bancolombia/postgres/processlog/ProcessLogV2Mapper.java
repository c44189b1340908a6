/*
 * MapStruct generates this Spring bean, which copies same-named fields between ProcessLogV2Data
 * and ProcessLogV2.
 */
package co.com.bancolombia.postgres.processlog;

import co.com.bancolombia.model.processlog.ProcessLogV2;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ProcessLogV2Mapper {
    ProcessLogV2 toModel(ProcessLogV2Data data);

    ProcessLogV2Data toData(ProcessLogV2 model);
}
