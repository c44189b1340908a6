/*
 * Envelope whose "data" field holds the list of payment tolerances.
 */
package co.com.bancolombia.consumer.paymenttolerance;

import co.com.bancolombia.model.paymenttolerance.PaymentTolerance;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class PaymentToleranceResponse {
    private List<PaymentTolerance> data;
}
