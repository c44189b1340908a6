/*
 * Carries one control-query row, filled by Spring Data's mapping and built with Lombok.
 * ControlFinanceChargeMapper turns it into the domain ControlFinanceCharge.
 */
package co.com.bancolombia.postgres.financecharge.conciliations;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.relational.core.mapping.Column;

/**
 * Row of the control query: tbl_finance_charges columns plus the obligation's document_number and
 * obligation_number from view_obligations.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ControlFinanceChargeData {
    private Long id;
    private Long obligationId;
    private Integer financeChargeTypeId;
    /**
     * Read from finance_charge_value; the default naming would look for a column called value.
     */
    @Column("finance_charge_value")
    private BigDecimal value;
    private LocalDateTime createdAt;
    private String documentNumber;
    private String obligationNumber;
}
