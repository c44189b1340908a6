/*
 * Inbound accounting-movement payload. toModel copies it into the domain model field by field.
 */
package co.com.bancolombia.events.accountingmovement.request;

import co.com.bancolombia.model.accounting.AccountingMovement;

import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Inbound payload of the generateAccountingMovement command, as 007's AccountingMovementEventRequest
 * sends it (createdAt as an ISO local date).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AccountingMovementRequest {
  private Long product;
  private Long process;
  private Long event;
  private Long scenario;
  private LocalDate createdAt;
  private List<AccountingConceptRequest> concepts;

  /**
   * A null concepts list stays null. Otherwise each concept is converted in order into a new list,
   * and toList makes that list unmodifiable.
   */
  public AccountingMovement toModel() {
    return AccountingMovement.builder()
      .product(product)
      .process(process)
      .event(event)
      .scenario(scenario)
      .createdAt(createdAt)
      .concepts(concepts == null ? null : concepts.stream().map(AccountingConceptRequest::toModel).toList())
      .build();
  }

}
