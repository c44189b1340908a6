/*
 * Spring Data row of tbl_accounting_movement_concept; accountingMovementId holds the generated id
 * of the parent movement row, which AccountingRepositoryAdapter fills in after inserting that
 * movement.
 */
package co.com.bancolombia.postgres.accounting;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

/** One concept of a stored accounting movement. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@Table("tbl_accounting_movement_concept")
public class AccountingConceptData {
    @Id
    private Long id;
    private Long accountingMovementId;
    private Long concept;
    private BigDecimal value;
    private String identification;
    private Long obligationId;
}
