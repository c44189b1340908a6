package co.com.bancolombia.usecase.obligation.search.viewobligationinfo;

import co.com.bancolombia.model.client.Client;
import co.com.bancolombia.model.obligation.gateways.ViewObligationReportRepository;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;

@RequiredArgsConstructor
public class FindViewObligationInfoUseCase {

    private final ViewObligationReportRepository viewObligationReportRepository;

    public Flux<Client> findAllPlayersOfObligation(Integer page, Integer size, String filter) {
        return Flux.error(new UnsupportedOperationException("FindViewObligationInfoUseCase.findAllPlayersOfObligation not implemented yet"));
    }
}
