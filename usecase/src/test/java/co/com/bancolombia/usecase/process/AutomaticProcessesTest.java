/*
 * Tests the automatic process control, the unblocking of clients out of default and the handling
 * of the client block service's reply. All three share one mocked process log repository. The
 * instance initializer makes every log update return the log with id 5, and savedLog captures the
 * single log written, so a test can read its message or status after the flow ends.
 */
package co.com.bancolombia.usecase.process;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import co.com.bancolombia.model.client.gateways.ClientBlockAnm3Service;
import co.com.bancolombia.model.obligation.ProcessObligationAutomaticControl.STATUS;
import co.com.bancolombia.model.obligation.gateways.ObligationRepository;
import co.com.bancolombia.model.processlog.ProcessLogV2;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;
import co.com.bancolombia.usecase.obligation.DefaultObligationUseCase;
import co.com.bancolombia.usecase.obligation.block.ClientBlockResponseUseCase;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.test.StepVerifier;

class AutomaticProcessesTest {

    private static final LocalDate DAY = LocalDate.of(2024, 3, 10);
    private final ProcessLogV2Repository processLogs = mock(ProcessLogV2Repository.class);
    private final ObligationRepository obligations = mock(ObligationRepository.class);
    private final ClientBlockAnm3Service clientService = mock(ClientBlockAnm3Service.class);
    /**
     * The default obligation use case gets this same control instance, so its run writes its log
     * through the shared repository mock.
     */
    private final ProcessObligationAutomaticControlUseCase control = new ProcessObligationAutomaticControlUseCase(processLogs);
    private final DefaultObligationUseCase defaults = new DefaultObligationUseCase(clientService, obligations, control);

    {
        // This runs for each new test instance, and JUnit creates one per test method by default,
        // so every test starts with the stub in place.
        when(processLogs.updateProcessLog(any())).thenAnswer(i -> Mono.just(((ProcessLogV2) i.getArgument(0)).toBuilder().id(5L).build()));
    }

    private ProcessLogV2 savedLog() {
        ArgumentCaptor<ProcessLogV2> saved = ArgumentCaptor.forClass(ProcessLogV2.class);
        // A verify without a count requires exactly one update, so the helper fails if a flow
        // writes the log twice before it is read.
        verify(processLogs).updateProcessLog(saved.capture());
        return saved.getValue();
    }

    @Test
    void aProcessNotRunYetIsWaiting() {
        // With no log for process A on the day, the status comes back as WAITING.
        when(processLogs.getByProcessNameAndDate("A", DAY)).thenReturn(Mono.empty());
        StepVerifier.create(control.checkProcessStatus("A", DAY))
                .assertNext(c -> assertThat(c.getProcessStatus()).isEqualTo(STATUS.WAITING)).verifyComplete();
    }

    @Test
    void unlockSkipsTheClientsStillInDefault() {
        // The cutoff is computed from today's date minus three days, so the stub matches only if
        // the use case builds that same date.
        when(obligations.findClientIdsInDefault(LocalDate.now().minusDays(3))).thenReturn(Flux.just(2L));
        when(clientService.sendClientUnblock(any(), any(), any())).thenReturn(Mono.empty());

        // The list mixes Integer and Long values. Client 2L is in default and is skipped, while 1
        // and 3 still reach the service as the longs 1L and 3L.
        StepVerifier.create(defaults.unlockProcessDefaultObligationClientMoreThreeDays("AMM3", List.of(1, 2L, 3)))
                .verifyComplete();
        verify(clientService).sendClientUnblock(eq(1L), eq("AMM3"), anyString());
        verify(clientService).sendClientUnblock(eq(3L), eq("AMM3"), anyString());
        // The log message has to end with the clients that were actually unblocked.
        assertThat(savedLog().getMessageLog()).endsWith("clientes [1, 3]");
    }

    @Test
    void theClientServiceAnswerClosesTheBlockRun() {
        ClientBlockResponseUseCase response = new ClientBlockResponseUseCase(processLogs);
        // Log 5 is PROCESSING, so a failed reply turns it into FINISHED_ERROR and the flow emits
        // false.
        when(processLogs.getById(5L)).thenReturn(Mono.just(ProcessLogV2.builder().id(5L).processStatus("PROCESSING").build()));
        when(processLogs.getById(6L)).thenReturn(Mono.empty());

        StepVerifier.create(response.updateObligationsProcess(5L, false)).expectNext(false).verifyComplete();
        assertThat(savedLog().getProcessStatus()).isEqualTo("FINISHED_ERROR");
        // Log 6 does not exist, so the flow emits false even for a successful reply.
        StepVerifier.create(response.updateObligationsProcess(6L, true)).expectNext(false).verifyComplete();
    }
}
