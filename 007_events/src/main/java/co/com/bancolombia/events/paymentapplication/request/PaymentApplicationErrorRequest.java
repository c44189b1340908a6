/*
 * Payload for the discard command, pairing an error message with the payment, application and
 * distribution ids.
 */
package co.com.bancolombia.events.paymentapplication.request;

import lombok.Builder;
import lombok.Data;

@Data
@Builder(toBuilder = true)
public class PaymentApplicationErrorRequest {
    String message;
    Long paymentId;
    Long paymentApplicationId;
    Long distributionId;
}
