/*
 * Lombok data holder for a payback draft: its value with shared discount, rft and gmf amounts, a
 * State, the client and its type, timestamps, and links to draft type, payment instruction,
 * maintenance and bank account.
 */
package co.com.bancolombia.model.paybackdraft;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class PaybackDraft {
    private Long id;
    private LocalDateTime createdAt;
    private BigDecimal sharedDiscountValue;
    private BigDecimal rftValue;
    private BigDecimal gmfValue;
    private BigDecimal paybackDraftValue;
    private State state;
    private Long clientId;
    private String typeClient;
    private LocalDateTime updatedAt;
    private Long paybackDraftTypeId;
    private Long paymentInstructionId;
    private Long idMaintenance;
    private Long idBankAccount;

    /**
     * Stored as this enum, so only these three states can be represented.
     */
    public enum State {
        PENDING,
        PAID,
        ANNULLED
    }
}
