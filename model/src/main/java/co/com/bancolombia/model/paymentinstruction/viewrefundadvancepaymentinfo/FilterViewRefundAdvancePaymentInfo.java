/*
 * Lombok filter holder with provider and payer NITs, a payback draft state, and page and size;
 * every field is boxed and may be null.
 */
package co.com.bancolombia.model.paymentinstruction.viewrefundadvancepaymentinfo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class FilterViewRefundAdvancePaymentInfo {
    private String nitProvider;
    private String nitPayer;
    private String paybackDraftState;
    private Integer page;
    private Integer size;
}
