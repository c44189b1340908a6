/*
 * Lombok holder pairing a client id with the used quota amount, the request both quota factoring
 * gateways take.
 */
package co.com.bancolombia.model.quotafactoring;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class QuotaFactoringLimitsRequest {
    private Long clientId;
    private BigDecimal usedQuota;
}
