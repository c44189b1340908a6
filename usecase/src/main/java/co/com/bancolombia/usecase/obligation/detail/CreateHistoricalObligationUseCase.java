package co.com.bancolombia.usecase.obligation.detail;

import co.com.bancolombia.model.obligation.gateways.ObligationRepository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class CreateHistoricalObligationUseCase {

    private final ObligationRepository obligationRepository;

    // The day's snapshot of every obligation; a new run for the same day replaces it.
    public Mono<Void> createHistoricalObligations(LocalDate creationDate) {
        // then() drops whatever the repository emits; callers learn only completion or failure.
        return obligationRepository.createHistorical(creationDate).then();
    }
}
