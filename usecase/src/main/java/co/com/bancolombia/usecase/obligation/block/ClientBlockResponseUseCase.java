/*
 * Marks a process-log run as finished with the outcome the client service reported. It emits true
 * only when success is true and the log was found and updated.
 */
package co.com.bancolombia.usecase.obligation.block;

import co.com.bancolombia.model.obligation.ProcessObligationAutomaticControl;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;

import java.time.LocalDateTime;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public class ClientBlockResponseUseCase {

    private final ProcessLogV2Repository processLogV2Repository;

    /**
     * Closes the block run processId with the client service's outcome; emits whether it finished
     * OK, false also when there is no such run.
     */
    public Mono<Boolean> updateObligationsProcess(Long processId, Boolean success) {
        // A null success counts as failure: Boolean.TRUE.equals maps both null and false to
        // FINISHED_ERROR.
        var status = Boolean.TRUE.equals(success)
                ? ProcessObligationAutomaticControl.STATUS.FINISHED_OK
                : ProcessObligationAutomaticControl.STATUS.FINISHED_ERROR;
        // A null processId gives an empty Mono, so nothing is read or written and defaultIfEmpty
        // yields false. The same happens when getById or updateProcessLog emits nothing.
        return Mono.justOrEmpty(processId).flatMap(processLogV2Repository::getById)
                .flatMap(log -> processLogV2Repository.updateProcessLog(log.toBuilder()
                        .processStatus(status.name())
                        .processDateEnd(LocalDateTime.now())
                        .build()))
                .map(log -> Boolean.TRUE.equals(success))
                .defaultIfEmpty(false);
    }
}
