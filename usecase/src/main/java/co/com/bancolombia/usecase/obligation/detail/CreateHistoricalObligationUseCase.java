package co.com.bancolombia.usecase.obligation.detail;

import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class CreateHistoricalObligationUseCase {

    private final ObligationReaderRepository obligationReaderRepository;

    public Mono<Void> createHistoricalObligations(LocalDate creationDate) {
        return Mono.error(new UnsupportedOperationException("CreateHistoricalObligationUseCase.createHistoricalObligations not implemented yet"));
    }
}
