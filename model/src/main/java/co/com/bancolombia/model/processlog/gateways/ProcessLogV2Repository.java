/*
 * Reactive access to process log runs: lookup by process name and date or by id, and update of a
 * run.
 */
package co.com.bancolombia.model.processlog.gateways;

import co.com.bancolombia.model.processlog.ProcessLogV2;

import java.time.LocalDate;

import reactor.core.publisher.Mono;

public interface ProcessLogV2Repository {
    Mono<ProcessLogV2> getByProcessNameAndDate(String processName, LocalDate processDate);

    Mono<ProcessLogV2> updateProcessLog(ProcessLogV2 processLog);

    Mono<ProcessLogV2> getById(Long id);
}
