/*
 * Lombok holder of a receivable for a client's document, with its value, the amount paid and a
 * state; the two static constants give the state strings and take no part in the builder.
 */
package co.com.bancolombia.model.receivable;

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
public class Receivable {
    private Long id;
    private Long paymentId;
    private Long clientId;
    private String documentNumber;
    private BigDecimal value;
    /**
     * Part of value already paid; the repository computes a document's balance as value minus
     * this.
     */
    private BigDecimal paidValue;
    private String state;
    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;

    public static final String STATE_PENDING = "PENDING";
    public static final String STATE_PAID = "PAID";
}
