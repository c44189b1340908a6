/*
 * Envelope whose "data" field holds the list of pending payments.
 */
package co.com.bancolombia.consumer.payment.request;

import co.com.bancolombia.model.payment.PaymentBase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Envelope of the income service's pending-payments answer.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class PaymentRequest {
    private List<PaymentBase> data;
}
