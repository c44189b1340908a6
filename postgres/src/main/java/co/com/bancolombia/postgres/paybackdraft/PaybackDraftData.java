/*
 * Holds one row of tbl_payback_draft for Spring Data R2DBC, with Lombok generating accessors, a
 * builder and both constructors; PaybackDraftMapper converts it to and from the domain
 * PaybackDraft.
 */
package co.com.bancolombia.postgres.paybackdraft;

import co.com.bancolombia.model.paybackdraft.PaybackDraft;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.relational.core.mapping.Table;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@Table("tbl_payback_draft")
public class PaybackDraftData {
    /**
     * When id is null, repository save inserts a new row; when id is set, save updates the row
     * with that id.
     */
    @Id
    private Long id;
    private LocalDateTime createdAt;
    private BigDecimal sharedDiscountValue;
    private BigDecimal rftValue;
    private BigDecimal gmfValue;
    private BigDecimal paybackDraftValue;
    /**
     * Holds the domain enum, which R2DBC stores by its constant name, so the text filter in the
     * native query compares against that name.
     */
    private PaybackDraft.State state;
    private Long clientId;
    private String typeClient;
    private LocalDateTime updatedAt;
    private Long paybackDraftTypeId;
    private Long paymentInstructionId;
    private Long idMaintenance;
    private Long idBankAccount;
}
