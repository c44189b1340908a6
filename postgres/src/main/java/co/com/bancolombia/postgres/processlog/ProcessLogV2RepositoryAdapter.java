/*
 * Reads and writes process-log rows for the domain gateway, converting each one through
 * ProcessLogV2Mapper.
 */
package co.com.bancolombia.postgres.processlog;

import co.com.bancolombia.model.processlog.ProcessLogV2;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import java.time.LocalDate;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

import reactor.core.publisher.Mono;

/**
 * The log of each named process run; a log without id is a new run.
 */
@Repository
@RequiredArgsConstructor
public class ProcessLogV2RepositoryAdapter implements ProcessLogV2Repository {
    private final ProcessLogV2DataRepository repository;
    private final ProcessLogV2Mapper mapper;

    @Override
    public Mono<ProcessLogV2> getByProcessNameAndDate(String processName, LocalDate processDate) {
        // One process can have several runs on the same date. The run with the highest id is taken
        // as the latest, and a date with no run gives an empty Mono.
        return repository.findFirstByProcessNameAndProcessDateOrderByIdDesc(processName, processDate)
                .map(mapper::toModel);
    }

    @Override
    public Mono<ProcessLogV2> updateProcessLog(ProcessLogV2 processLog) {
        // This serves both creating and updating. A null id inserts a new row and returns the log
        // with its new id, which later getById and update calls need.
        return repository.save(mapper.toData(processLog)).map(mapper::toModel);
    }

    @Override
    public Mono<ProcessLogV2> getById(Long id) {
        // Gives an empty Mono when no row has the id.
        return repository.findById(id).map(mapper::toModel);
    }
}
