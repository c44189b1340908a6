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
import co.com.bancolombia.model.process.ProcessLog;
import co.com.bancolombia.model.process.gateway.ProcessService;
import co.com.bancolombia.model.processlog.ProcessLogV2;
import co.com.bancolombia.model.processlog.gateways.ProcessLogV2Repository;
import co.com.bancolombia.usecase.obligation.DefaultObligationUseCase;
import co.com.bancolombia.usecase.obligation.block.ClientBlockResponseUseCase;
import co.com.bancolombia.usecase.obligation.detail.CreateHistoricalObligationUseCase;
import co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory.ActivateRateValidityHistoryUseCase;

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
    private final ProcessService processService = mock(ProcessService.class);
    private final ProcessObligationAutomaticControlUseCase control = new ProcessObligationAutomaticControlUseCase(processLogs);
    private final LaunchProcessObligationAutomaticControlUseCase launch = new LaunchProcessObligationAutomaticControlUseCase(
            processService, processLogs, new CreateHistoricalObligationUseCase(obligations),
            mock(ActivateRateValidityHistoryUseCase.class));
    private final DefaultObligationUseCase defaults = new DefaultObligationUseCase(clientService, obligations, control);

    {
        when(processLogs.updateProcessLog(any())).thenAnswer(i -> Mono.just(((ProcessLogV2) i.getArgument(0)).toBuilder().id(5L).build()));
        when(processService.sendProcess(any())).thenReturn(Mono.just("Process terminado"));
    }

    private ProcessLogV2 savedLog() {
        ArgumentCaptor<ProcessLogV2> saved = ArgumentCaptor.forClass(ProcessLogV2.class);
        verify(processLogs).updateProcessLog(saved.capture());
        return saved.getValue();
    }

    @Test
    void aProcessNotRunYetIsWaitingAndARunKeepsItsStatus() {
        when(processLogs.getByProcessNameAndDate("A", DAY)).thenReturn(Mono.empty());
        when(processLogs.getByProcessNameAndDate("B", DAY)).thenReturn(Mono.just(ProcessLogV2.builder().id(2L)
                .processName("B").processStatus("PROCESSING").build()));

        StepVerifier.create(control.checkProcessStatus("A", DAY))
                .assertNext(c -> assertThat(c.getProcessStatus()).isEqualTo(STATUS.WAITING)).verifyComplete();
        StepVerifier.create(control.checkProcessStatus("B", DAY))
                .assertNext(c -> assertThat(c.getId()).isEqualTo(2L)).verifyComplete();
    }

    @Test
    void aLaunchClosesItsControlAsFinishedOkOrFinishedErrorForAnUnknownProcess() {
        when(processLogs.getById(8L)).thenReturn(Mono.just(ProcessLogV2.builder().id(8L).processStatus("PROCESSING").build()));
        when(obligations.createHistorical(DAY)).thenReturn(Mono.just(3L));

        StepVerifier.create(launch.launchProcessStatus(new ProcessLog(8L, "HISTORICAL_OBLIGATIONS", "u1", "2024-03-10")))
                .expectNext("Process terminado").verifyComplete();
        assertThat(savedLog()).extracting(ProcessLogV2::getId, ProcessLogV2::getProcessStatus).containsExactly(8L, "FINISHED_OK");

        when(processLogs.getByProcessNameAndDate("OTHER", DAY)).thenReturn(Mono.empty());
        StepVerifier.create(launch.launchProcessStatus(new ProcessLog(null, "OTHER", "u2", "2024-03-10")))
                .expectErrorMessage("No existe el proceso OTHER").verify();
        ArgumentCaptor<ProcessLogV2> saved = ArgumentCaptor.forClass(ProcessLogV2.class);
        verify(processLogs, org.mockito.Mockito.times(2)).updateProcessLog(saved.capture());
        assertThat(saved.getValue()).extracting(ProcessLogV2::getProcessName, ProcessLogV2::getProcessStatus)
                .containsExactly("OTHER", "FINISHED_ERROR");
    }

    @Test
    void blockAsksForTheClientsMoreThanThreeDaysInDefaultUnderItsRunningControl() {
        when(obligations.findClientIdsInDefault(DAY.minusDays(3))).thenReturn(Flux.just(1L, 4L));
        when(clientService.sendClientAutomaticBlock(any(), any(), any(), any())).thenReturn(Mono.empty());

        StepVerifier.create(defaults.checkProcessDefaultObligationClientMoreThreeDays("AMM3", DAY))
                .assertNext(c -> assertThat(c.getProcessStatus()).isEqualTo(STATUS.PROCESSING)).verifyComplete();
        verify(clientService).sendClientAutomaticBlock(eq(List.of(1L, 4L)), eq("AMM3"), anyString(), eq(5L));
        assertThat(savedLog().getProcessName()).isEqualTo("OBLIGATION_DEFAULT_3_BLOCK");
    }

    @Test
    void unlockSkipsTheClientsStillInDefault() {
        when(obligations.findClientIdsInDefault(LocalDate.now().minusDays(3))).thenReturn(Flux.just(2L));
        when(clientService.sendClientUnblock(any(), any(), any())).thenReturn(Mono.empty());

        StepVerifier.create(defaults.unlockProcessDefaultObligationClientMoreThreeDays("AMM3", List.of(1, 2L, 3)))
                .verifyComplete();
        verify(clientService).sendClientUnblock(eq(1L), eq("AMM3"), anyString());
        verify(clientService).sendClientUnblock(eq(3L), eq("AMM3"), anyString());
        assertThat(savedLog().getMessageLog()).endsWith("clientes [1, 3]");
    }

    @Test
    void theClientServiceAnswerClosesTheBlockRun() {
        ClientBlockResponseUseCase response = new ClientBlockResponseUseCase(processLogs);
        when(processLogs.getById(5L)).thenReturn(Mono.just(ProcessLogV2.builder().id(5L).processStatus("PROCESSING").build()));
        when(processLogs.getById(6L)).thenReturn(Mono.empty());

        StepVerifier.create(response.updateObligationsProcess(5L, false)).expectNext(false).verifyComplete();
        assertThat(savedLog().getProcessStatus()).isEqualTo("FINISHED_ERROR");
        StepVerifier.create(response.updateObligationsProcess(6L, true)).expectNext(false).verifyComplete();
    }
}
