/*
 * Disbursement command body; the listener passes its four fields, unchanged, to the obligation
 * accounting use case.
 */
package co.com.bancolombia.events.accountingmovement.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AccountingDisbursementRequest {
  private String applicationNumber;
  private Integer sequence;
  private String nitPayer;
  private String nitProvider;
}
