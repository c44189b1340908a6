/*
 * Carries the fixed details of an obligation for the daily reports, filled from query columns by
 * name. DailyReportsStaticInfoMapper copies it into the domain DailyReportsStaticInfo, and Lombok
 * supplies accessors, builder and constructors.
 */
package co.com.bancolombia.postgres.financecharge.dailyreports;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Row of the static-info query; field names are the camelCase of its column aliases.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class DailyReportsStaticInfoData {
    private String clientDocumentNumber;
    private String clientName;
    private String numberObligation;
    private String invoiceNumber;
    private String productName;
    private String modality;
    private LocalDate transferenceDate;
    /**
     * The only field here that keeps a time of day; the other dates are plain LocalDate values.
     */
    private LocalDateTime disbursementDate;
    private LocalDate netDueDate;
    private LocalDate totalDueDate;
    private BigDecimal discountRate;
    private BigDecimal invoiceValue;
    private BigDecimal discountValue;
    private String currency;
    private Integer base;
}
