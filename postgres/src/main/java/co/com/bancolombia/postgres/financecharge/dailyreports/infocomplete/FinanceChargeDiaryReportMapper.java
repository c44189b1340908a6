/*
 * MapStruct generates a Spring bean that copies FinanceChargeDiaryReportData into
 * FinanceChargeDiaryReport by matching property names.
 */
package co.com.bancolombia.postgres.financecharge.dailyreports.infocomplete;

import co.com.bancolombia.model.financecharge.dailyreports.financechargediaryreport.FinanceChargeDiaryReport;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface FinanceChargeDiaryReportMapper {

    FinanceChargeDiaryReport toModel(FinanceChargeDiaryReportData financeChargeDiaryReportData);
}
