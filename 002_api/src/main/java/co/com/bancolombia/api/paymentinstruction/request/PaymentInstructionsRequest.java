/*
 * Request body that wraps a list of payment instructions under "data".
 */
package co.com.bancolombia.api.paymentinstruction.request;

import co.com.bancolombia.model.paymentinstruction.PaymentInstruction;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class PaymentInstructionsRequest {
    private List<PaymentInstruction> data;
}
