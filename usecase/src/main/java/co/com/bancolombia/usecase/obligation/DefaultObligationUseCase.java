/*
 * Both runs start from one query: the clients with obligations in default as of the given date
 * minus three days. The block run saves a PROCESSING control holding a fresh uuid and the client
 * list, then sends the block request with that uuid and the control's id. The unlock run sends one
 * unblock for each given client not in that list, one after the other. It then records a
 * FINISHED_OK control listing the clients it sent.
 */
package co.com.bancolombia.usecase.obligation;

import co.com.bancolombia.model.client.gateways.ClientBlockAnm3Service;
import co.com.bancolombia.model.obligation.ProcessObligationAutomaticControl;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.usecase.process.ProcessObligationAutomaticControlUseCase;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Blocks the clients with obligations more than three days in default and unlocks those that are
 * no longer; each run is recorded as a process control.
 */
@RequiredArgsConstructor
public class DefaultObligationUseCase {

    public static final String BLOCK_PROCESS = "OBLIGATION_DEFAULT_3_BLOCK";
    public static final String UNLOCK_PROCESS = "OBLIGATION_DEFAULT_3_UNLOCK";
    /**
     * Subtracted from the run date before querying, so a run on day D asks for default as of D
     * minus 3 days.
     */
    private static final long DEFAULT_DAYS = 3;

    private final ClientBlockAnm3Service clientBlockAnm3Service;
    private final ObligationRepository obligationRepository;
    private final ProcessObligationAutomaticControlUseCase processControlUseCase;

    public Mono<ProcessObligationAutomaticControl> checkProcessStatus(String processName, LocalDate processDate) {
        return processControlUseCase.checkProcessStatus(processName, processDate);
    }

    /**
     * The run stays PROCESSING until the client service answers ("obligation.process.command.anm3")
     * with the outcome for its id.
     */
    public Mono<ProcessObligationAutomaticControl> checkProcessDefaultObligationClientMoreThreeDays(String causal, LocalDate processDate) {
        // The same uuid goes into the control's message and into the block request, tying the
        // answer to this run. The control is saved first, because its id travels in the request.
        // An empty client list still records a control and still sends a request with the empty
        // list.
        String uuid = UUID.randomUUID().toString();
        return clientsInDefault(processDate).collectList()
                .flatMap(clientIds -> processControlUseCase.updateRateObligationProcessToday(
                                control(BLOCK_PROCESS, processDate, ProcessObligationAutomaticControl.STATUS.PROCESSING,
                                        uuid + " clientes " + clientIds))
                        .flatMap(control -> clientBlockAnm3Service.sendClientAutomaticBlock(clientIds, causal, uuid, control.getId())
                                .thenReturn(control)));
    }

    // clientIds comes from an untyped JSON list ("client.unlock"): elements are Integer or Long.
    public Mono<Void> unlockProcessDefaultObligationClientMoreThreeDays(String code, List<?> clientIds) {
        String uuid = UUID.randomUUID().toString();
        LocalDate today = LocalDate.now();
        // Unlike the block run, this run uses the current day rather than a passed date. Each
        // given id is converted with Number.longValue, because contains on the Long list would
        // never match an Integer. Ids still in default are skipped. The control is written only
        // after every unblock has been sent, so a failed send leaves no FINISHED_OK control.
        return clientsInDefault(today).collectList()
                .flatMapMany(inDefault -> Flux.fromIterable(clientIds)
                        .map(clientId -> ((Number) clientId).longValue())
                        .filter(clientId -> !inDefault.contains(clientId)))
                .concatMap(clientId -> clientBlockAnm3Service.sendClientUnblock(clientId, code, uuid).thenReturn(clientId))
                .collectList()
                .flatMap(unlocked -> processControlUseCase.updateRateObligationProcessToday(
                        control(UNLOCK_PROCESS, today, ProcessObligationAutomaticControl.STATUS.FINISHED_OK,
                                uuid + " clientes " + unlocked)))
                .then();
    }

    private Flux<Long> clientsInDefault(LocalDate processDate) {
        return obligationRepository.findClientIdsInDefault(processDate.minusDays(DEFAULT_DAYS));
    }

    private static ProcessObligationAutomaticControl control(String processName, LocalDate processDate,
                                                             ProcessObligationAutomaticControl.STATUS status, String messageLog) {
        // Start and end are both set to the moment the control is built, so they do not measure
        // how long the run took.
        return ProcessObligationAutomaticControl.builder()
                .processName(processName)
                .processDate(processDate)
                .processDateInit(LocalDateTime.now())
                .processDateFin(LocalDateTime.now())
                .processStatus(status)
                .messageLog(messageLog)
                .build();
    }
}
