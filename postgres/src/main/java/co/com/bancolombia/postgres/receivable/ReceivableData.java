/*
 * Holds one row of tbl_receivable for R2DBC: an amount owed on a document number for a client and
 * a payment, with the part already paid, a text state, and creation and update times.
 */
package co.com.bancolombia.postgres.receivable;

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
@Table("tbl_receivable")
public class ReceivableData {
    @Id
    private Long id;
    private Long paymentId;
    private Long clientId;
    private String documentNumber;
    private BigDecimal value;
    /**
     * paidValue may be null. The balance query counts a null as zero, so the open amount is value
     * minus paidValue.
     */
    private BigDecimal paidValue;
    private String state;
    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;
}
