/*
 * Payload for the finish command, holding the application id and its remaining and portfolio
 * tolerance amounts as BigDecimal.
 */
package co.com.bancolombia.events.paymentapplication.request;

import java.math.BigDecimal;

import lombok.Builder;
import lombok.Data;

@Data
@Builder(toBuilder = true)
public class PaymentApplicationRequest {
    private Long id;
    private BigDecimal remainingValue;
    private BigDecimal portfolioToleranceValue;
}
