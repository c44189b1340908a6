package co.com.bancolombia.usecase.obligation.search.viewobligationinfo;

import co.com.bancolombia.model.client.Client;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class FindViewObligationInfoUseCase {

    private final ViewObligationReportRepository viewObligationReportRepository;

    // the payers of the obligations, page counted from 0, filter a LIKE pattern on document or name
    public Flux<Client> findAllPayersOfObligation(Integer page, Integer size, String filter) {
        // Zero-based page: page 0 with size 20 gives offset 0. A null page or size fails on
        // unboxing.
        return viewObligationReportRepository.findClientsByRole(ViewObligationReportRepository.PAYER, filter, size, (long) page * size);
    }
}
