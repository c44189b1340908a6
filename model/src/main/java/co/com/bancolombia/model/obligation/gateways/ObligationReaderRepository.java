/*
 * Read-only obligation lookups: three single-result searches by id, maintenance id or SVF number,
 * each a Mono, and a batch by id list as a Flux.
 */
package co.com.bancolombia.model.obligation.gateways;

import co.com.bancolombia.model.obligation.Obligation;

import java.util.List;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface ObligationReaderRepository {
    Mono<Obligation> findById(Long id);

    Mono<Obligation> findByMaintenanceId(Long maintenanceId);

    Mono<Obligation> findByNumberSvf(String numberSvf);

    Flux<Obligation> findByIdIn(List<Long> ids);
}
