/*
 * Reactive repository over ClientData keyed by Long.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.client;

import org.springframework.data.r2dbc.repository.Query;
import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Mono;

public interface ClientDataReaderRepository extends ReactiveCrudRepository<ClientData, Long> {

    /**
     * Explicit SQL fetching one row by id; the Mono completes empty when no row matches.
     */
    @Query("SELECT tc.* FROM tbl_client tc where tc.id = :id")
    Mono<ClientData> findClientById(Long id);

}
