/*
 * Gateway that returns the current GMF and withholding-tax values, each wrapped in an Assessment.
 */
package co.com.bancolombia.model.assessment.gateways;

import co.com.bancolombia.model.assessment.Assessment;

import reactor.core.publisher.Mono;

public interface AssessmentService {
    Mono<Assessment> getGmf();

    Mono<Assessment> getWithholdingTax();
}
