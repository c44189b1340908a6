/*
 * Implements the domain ObligationReaderRepository gateway on top of the reactive obligation
 * queries, mapping each ObligationData row to an Obligation through ObligationMapper. Lookup by id
 * goes one step further: after mapping, it runs a second query for the product modality sequence
 * of the obligation's business relationship. It then rebuilds the obligation with that value,
 * failing when none is found. The other lookups return the mapped obligation with no further
 * queries.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.obligation;

import co.com.bancolombia.model.obligation.Obligation;
import co.com.bancolombia.model.obligation.gateways.ObligationReaderRepository;
import co.com.bancolombia.model.paymentinstruction.exception.PaymentInstructionException;
import co.com.bancolombia.postgres.obligation.ObligationMapper;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Repository
@RequiredArgsConstructor
public class ObligationRepositoryReaderAdapter implements ObligationReaderRepository {

    private final ObligationDataReaderRepository obligationDataRepository;
    private final ObligationMapper obligationMapper;

    /**
     * An unknown id gives an empty Mono and never reaches the sequence query. A found obligation
     * whose relationship has no modality ends in a PaymentInstructionException instead.
     */
    @Override
    public Mono<Obligation> findById(final Long id) {
        return obligationDataRepository.findById(id)
                .map(obligationMapper::toEntity)
                .flatMap(this::setProductModalitySequence);
    }

    @Override
    public Mono<Obligation> findByMaintenanceId(final Long maintenanceId) {
        return obligationDataRepository.findByMaintenanceId(maintenanceId).map(obligationMapper::toEntity);
    }

    @Override
    public Mono<Obligation> findByNumberSvf(final String numberSvf) {
        return obligationDataRepository.findByNumberSvf(numberSvf).map(obligationMapper::toEntity);
    }

    /**
     * The returned obligations follow the repository's due-date and creation sort, not the order
     * of the given ids.
     */
    @Override
    public Flux<Obligation> findByIdIn(final List<Long> ids) {
        return obligationDataRepository.findByIdInOrderByTotalDueDateAscNetDueDateAscCreatedAtAsc(ids)
                .map(obligationMapper::toEntity);
    }

    /**
     * Returns a new Obligation built through toBuilder with the sequence set; the other fields are
     * carried over from the given obligation.
     */
    public Mono<Obligation> setProductModalitySequence(final Obligation obligation) {
        return obligationDataRepository
                .getProductModalitySequenceByBusinessRelationshipId(obligation.getBusinessRelationshipId())
                .switchIfEmpty(Mono.defer(() -> Mono.error(
                        new PaymentInstructionException("No se pudo encontrar una modalidad de producto que asociar a" +
                                " la obligacion"))))
                .map(productModalitySequence -> obligation.toBuilder()
                        .productModalitySequence(productModalitySequence)
                        .build());
    }
}
