/*
 * Row shape of view_obligations as the conciliation file lists it: identifiers, product and
 * modality, state, net due date and principal balance.
 */
package co.com.bancolombia.model.obligation;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A row of view_obligations as the conciliation file lists it. */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class ViewObligationReport {
    private Long id;
    private String obligationNumber;
    private String invoiceNumber;
    private String documentNumber;
    private String productName;
    private String modality;
    /**
     * A String, not ObligationStatus, so values from the view arrive unconverted.
     */
    private String state;
    private LocalDate netDueDate;
    private BigDecimal principalBalance;
}
