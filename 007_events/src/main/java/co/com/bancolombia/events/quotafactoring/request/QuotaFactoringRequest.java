/*
 * Payload of the quota-factoring command: the limits to apply plus the name of the process asking
 * for them.
 */
package co.com.bancolombia.events.quotafactoring.request;

import co.com.bancolombia.model.quotafactoring.QuotaFactoringLimitsRequest;

import lombok.Builder;
import lombok.Data;

@Data
@Builder(toBuilder = true)
public class QuotaFactoringRequest {

    private QuotaFactoringLimitsRequest quotaFactoringLimits;

    private String originProcess;
}
