/*
 * Reactive repository on tbl_process_log; for a process name and date, the finder returns only the
 * row with the highest id, or an empty Mono when none exists.
 */
package co.com.bancolombia.postgres.processlog;

import java.time.LocalDate;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Mono;

public interface ProcessLogV2DataRepository extends ReactiveCrudRepository<ProcessLogV2Data, Long> {
    Mono<ProcessLogV2Data> findFirstByProcessNameAndProcessDateOrderByIdDesc(String processName, LocalDate processDate);
}
