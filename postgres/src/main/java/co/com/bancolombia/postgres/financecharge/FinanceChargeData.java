/*
 * Spring Data row of tbl_finance_charges for one charge of an obligation; value maps to the
 * finance_charge_value column through @Column, and the other fields map by default naming.
 * processType and createdAt drive the repository's window queries, and a null daysNumber keeps a
 * row out of the last-charge lookup.
 */
package co.com.bancolombia.postgres.financecharge;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Column;
import org.springframework.data.relational.core.mapping.Table;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@Table("tbl_finance_charges")
public class FinanceChargeData {
    @Id
    private Long id;
    private Long obligationId;
    private Integer financeChargeTypeId;
    @Column("finance_charge_value")
    private BigDecimal value;
    private BigDecimal rate;
    private BigDecimal principalBalance;
    private Integer daysNumber;
    private String processType;
    private String uuid;
    private LocalDateTime createdAt;
}
