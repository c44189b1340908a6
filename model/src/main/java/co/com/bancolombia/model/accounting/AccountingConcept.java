/*
 * One concept line of an accounting movement: a concept code, its value, the identification it is
 * posted for and the obligation it belongs to.
 */
package co.com.bancolombia.model.accounting;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class AccountingConcept {
    private Long concept;
    private BigDecimal value;
    private String identification;
    private Long obligationId;
}
