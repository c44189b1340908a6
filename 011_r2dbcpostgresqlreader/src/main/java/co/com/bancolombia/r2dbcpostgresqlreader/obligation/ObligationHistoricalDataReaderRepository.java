/*
 * Exposes only the inherited reactive CRUD operations for ObligationHistoricalData keyed by Long.
 */
package co.com.bancolombia.r2dbcpostgresqlreader.obligation;

import co.com.bancolombia.postgres.obligation.ObligationHistoricalData;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

public interface ObligationHistoricalDataReaderRepository extends ReactiveCrudRepository<ObligationHistoricalData, Long> {

}
