/*
 * Lombok holder pairing a currency with a tolerance value; PaymentToleranceService streams these.
 */
package co.com.bancolombia.model.paymenttolerance;

import co.com.bancolombia.model.common.Currency;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class PaymentTolerance {
    private Currency currency;
    private BigDecimal value;
}
