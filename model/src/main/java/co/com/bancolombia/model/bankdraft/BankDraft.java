package co.com.bancolombia.model.bankdraft;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** Payload of the createBankDraft command sent to saf_disbursement; its field names are the contract. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class BankDraft {
    private Long accountPayableId;
    private Long clientId;
    private String bankAccount;
    private BigDecimal value;
    private BigDecimal gmf;
    /**
     * A LocalDateTime, so its text in the command carries no zone offset.
     */
    private LocalDateTime createdAt;
}
