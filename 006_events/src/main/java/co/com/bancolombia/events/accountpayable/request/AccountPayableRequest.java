/*
 * Carries the client, maintenance id, amount, maintenance type and description of an account
 * payable command and turns them into a new AccountPayable.
 */
package co.com.bancolombia.events.accountpayable.request;

import co.com.bancolombia.model.accountpayable.AccountPayable;
import co.com.bancolombia.model.accountpayable.enums.StateAccountPayable;
import co.com.bancolombia.model.obligation.maintenance.enums.MaintenanceType;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AccountPayableRequest {
  private Long clientId;
  private Long maintenanceId;
  private BigDecimal value;
  private MaintenanceType codeMaintenanceType;
  private String description;

  /**
   * Builds a new pending account payable. paidValue starts at zero because nothing has been paid
   * yet. createdAt and updatedAt come from two separate now() calls, so they can differ slightly.
   */
  public AccountPayable toModel() {
    return AccountPayable.builder()
      .clientId(clientId)
      .maintenanceId(maintenanceId)
      .createdAt(LocalDateTime.now())
      .value(value)
      .paidValue(BigDecimal.ZERO)
      .state(StateAccountPayable.PENDING)
      .codeMaintenanceType(codeMaintenanceType)
      .description(description)
      .updatedAt(LocalDateTime.now())
      .build();
  }

}
