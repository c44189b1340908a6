/*
 * Two lookups that hand their input straight to a repository: obligations by number from the
 * report view, and whether any obligation exists for an application number.
 */
package co.com.bancolombia.usecase.obligation.search;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;

import java.util.List;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ObligationSearchUseCase {

    private final ObligationRepository obligationRepository;
    private final ViewObligationReportRepository viewObligationReportRepository;

    public Flux<Obligation> findByObligationNumbers(List<String> obligationNumbers) {
        return viewObligationReportRepository.findByObligationNumbers(obligationNumbers);
    }

    /**
     * Answers from the obligation repository rather than from the report view.
     */
    public Mono<Boolean> validateIfExistObligationsByDisbursement(String applicationNumber) {
        return obligationRepository.existsByApplicationNumber(applicationNumber);
    }
}
