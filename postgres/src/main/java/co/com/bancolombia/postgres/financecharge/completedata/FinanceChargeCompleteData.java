/*
 * Carries one result row into Spring Data's column mapping. Lombok supplies accessors, a builder
 * and both constructors, and FinanceChargeCompleteMapper copies the row into the domain
 * FinanceChargeComplete.
 */
package co.com.bancolombia.postgres.financecharge.completedata;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.relational.core.mapping.Column;

/**
 * Row of the previous-finance-charge query: tbl_finance_charges columns plus "accumulated".
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class FinanceChargeCompleteData {
    private Long id;
    private Long obligationId;
    private Integer financeChargeTypeId;
    /**
     * The table column is finance_charge_value, so without this annotation the field would be read
     * from a column named value.
     */
    @Column("finance_charge_value")
    private BigDecimal value;
    private BigDecimal rate;
    private BigDecimal principalBalance;
    private Integer daysNumber;
    private String processType;
    private String uuid;
    private LocalDateTime createdAt;
    private BigDecimal accumulated;
}
