/*
 * Envelope whose "data" field holds the list of payment applications.
 */
package co.com.bancolombia.consumer.paymentapplication.request;

import co.com.bancolombia.model.paymentapplication.PaymentApplication;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Envelope of the income service's payment-application list answer.
 */
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class PaymentApplicationRequest {
    private List<PaymentApplication> data;
}
