/*
 * A flat report row that joins a finance charge's own fields, with its value renamed
 * financeChargeValue, to the DailyReportsStaticInfo fields of its obligation. It also holds the
 * accumulated value and the previous day's figures.
 */
package co.com.bancolombia.model.financecharge.dailyreports.financechargediaryreport;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One row of the daily finance-charge report: the day's charge, its obligation's static data, the
 * accumulated value and the previous day's charge (previous* stay null on the first day).
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class FinanceChargeDiaryReport {
    private Long id;
    private LocalDateTime createdAt;
    private BigDecimal rate;
    /**
     * Holds the charge's own value; the name keeps it apart from invoiceValue and discountValue
     * further down.
     */
    private BigDecimal financeChargeValue;
    private Integer financeChargeTypeId;
    private BigDecimal principalBalance;
    private Integer daysNumber;
    private String processType;
    private String uuid;
    private Long obligationId;
    private String clientDocumentNumber;
    private String clientName;
    private String numberObligation;
    private String invoiceNumber;
    private String productName;
    private String modality;
    private LocalDate transferenceDate;
    private LocalDateTime disbursementDate;
    private LocalDate netDueDate;
    private LocalDate totalDueDate;
    private BigDecimal discountRate;
    private BigDecimal invoiceValue;
    private BigDecimal discountValue;
    private String currency;
    private Integer base;
    private BigDecimal accumulated;
    /**
     * The four previous* fields pair one-for-one with rate, financeChargeValue, principalBalance
     * and accumulated above.
     */
    private BigDecimal previousRate;
    private BigDecimal previousFinanceChargeValue;
    private BigDecimal previousPrincipalBalance;
    private BigDecimal previousAccumulated;
}
