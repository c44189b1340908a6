/*
 * Message body for one accounting concept: a concept code, amount, identification and obligation
 * id. toModel copies all four fields one-to-one into an AccountingConcept through its builder.
 */
package co.com.bancolombia.events.accountingmovement.request;

import co.com.bancolombia.model.accounting.AccountingConcept;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AccountingConceptRequest {
  private Long concept;
  private BigDecimal value;
  private String identification;
  private Long obligationId;

  public AccountingConcept toModel() {
    return AccountingConcept.builder()
      .concept(concept)
      .value(value)
      .identification(identification)
      .obligationId(obligationId)
      .build();
  }

}
