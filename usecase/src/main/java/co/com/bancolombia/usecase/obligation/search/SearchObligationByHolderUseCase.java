package co.com.bancolombia.usecase.obligation.search;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.filter.ObligationFilter;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.obligation.viewoblitaioninfo.FilterViewObligationInfo;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class SearchObligationByHolderUseCase {

    private final ObligationReaderRepository obligationReaderRepository;

    public Flux<String> findNumberObligation(ObligationFilter obligationFilter) {
        return Flux.error(new UnsupportedOperationException("SearchObligationByHolderUseCase.findNumberObligation not implemented yet"));
    }

    public Flux<Obligation> findObligationByParams(FilterViewObligationInfo filter) {
        return Flux.error(new UnsupportedOperationException("SearchObligationByHolderUseCase.findObligationByParams not implemented yet"));
    }

    public Mono<Long> getCountObligations(FilterViewObligationInfo filter) {
        return Mono.error(new UnsupportedOperationException("SearchObligationByHolderUseCase.getCountObligations not implemented yet"));
    }

    public Flux<Obligation> findObligationByParams(Optional<String> documentNumber, Optional<Integer> productModalitySequence,
                                                   Optional<LocalDate> netDueDate, Optional<LocalDate> totalDueDate) {
        return Flux.error(new UnsupportedOperationException("SearchObligationByHolderUseCase.findObligationByParams not implemented yet"));
    }

    public Flux<Obligation> findObligationByHolder(List<String> documents) {
        return Flux.error(new UnsupportedOperationException("SearchObligationByHolderUseCase.findObligationByHolder not implemented yet"));
    }

    public Flux<Obligation> findObligationByDocument(List<String> documents) {
        return Flux.error(new UnsupportedOperationException("SearchObligationByHolderUseCase.findObligationByDocument not implemented yet"));
    }

    public Flux<Obligation> findObligationByHolderDocument(List<String> documents) {
        return Flux.error(new UnsupportedOperationException("SearchObligationByHolderUseCase.findObligationByHolderDocument not implemented yet"));
    }

    public Flux<Obligation> findObligationsByClient(String document, String shortName, Integer page, Integer size) {
        return Flux.error(new UnsupportedOperationException("SearchObligationByHolderUseCase.findObligationsByClient not implemented yet"));
    }

    public Flux<Obligation> findObligationsById(List<Long> ids) {
        return Flux.error(new UnsupportedOperationException("SearchObligationByHolderUseCase.findObligationsById not implemented yet"));
    }
}
