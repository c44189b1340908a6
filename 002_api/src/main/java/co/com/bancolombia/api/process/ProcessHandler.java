/*
 * Checks and launches dated automatic obligation control processes. Both endpoints read the
 * process name from the PROCESS query parameter and an optional executionDate. They then look up
 * the stored control for that pair. Launch closes any run still marked PROCESSING as
 * FINISHED_ERROR. It then saves a fresh PROCESSING control tagged with a request UUID and hands a
 * ProcessLog to the launch use case. Every outcome is logged under that same UUID.
 */
package co.com.bancolombia.api.process;

import co.com.bancolombia.api.common.LogHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.model.obligation.ProcessObligationAutomaticControl;
import co.com.bancolombia.model.process.ProcessLog;
import co.com.bancolombia.usecase.process.LaunchProcessObligationAutomaticControlUseCase;
import co.com.bancolombia.usecase.process.ProcessObligationAutomaticControlUseCase;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Component
@RequiredArgsConstructor
public class ProcessHandler extends LogHandler {

    private final ProcessObligationAutomaticControlUseCase processObligationAutomaticControlUseCase;
    private final LaunchProcessObligationAutomaticControlUseCase launchProcessObligationAutomaticControlUseCase;

    @NonNull
    public Mono<ServerResponse> checkProcess(ServerRequest serverRequest) {
        // When executionDate is absent, LocalDate.now().toString() yields the ISO form, for
        // example 2024-03-05, which matches the yyyy-MM-dd pattern below. A malformed value throws
        // while parsing, outside the reactive chain.
        String executionDate = serverRequest.queryParam("executionDate").orElse(LocalDate.now().toString());
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate execDate = LocalDate.parse(executionDate, formatter);
        // The PROCESS value is required and names the process whose status is looked up.
        return getParam(serverRequest, "PROCESS").
                flatMap(process -> processObligationAutomaticControlUseCase.checkProcessStatus(process, execDate))
                .flatMap(processControl -> ServerResponse
                        .ok()
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(new Response<>(processControl, HttpStatus.OK)));

    }

    @NonNull
    public Mono<ServerResponse> launchProcess(ServerRequest serverRequest) {
        // This one id ties the error, success and terminate log lines together. It is also stored
        // as messageLog and sent on as the ProcessLog uuid.
        String uuid = UUID.randomUUID().toString();
        // As in checkProcess, a bad date throws here before the chain starts, so onErrorResume
        // does not turn it into Proceso_fallido.
        String executionDate = serverRequest.queryParam("executionDate").orElse(LocalDate.now().toString());
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate execDate = LocalDate.parse(executionDate, formatter);
        // After the current control is resolved, the new control gets start and end times of now,
        // PROCESSING status and the uuid. It is saved, and the saved id, name, uuid and date feed
        // the launch use case. Any error in the chain, including a missing PROCESS, still returns
        // 200 with the text Proceso_fallido. Success returns Proceso_exitoso.
        return getParam(serverRequest, "PROCESS")
                .flatMap(process -> processObligationAutomaticControlUseCase.checkProcessStatus(process, execDate))
                .flatMap(processObligationAutomaticControl -> {
                    // A run left in PROCESSING is treated as failed. It is saved as FINISHED_ERROR
                    // first, and only then is the replacement control created.
                    if (processObligationAutomaticControl.getProcessStatus().equals(ProcessObligationAutomaticControl.STATUS.PROCESSING)) {
                        processObligationAutomaticControl.setProcessStatus(ProcessObligationAutomaticControl.STATUS.FINISHED_ERROR);
                        return processObligationAutomaticControlUseCase.updateRateObligationProcessToday(processObligationAutomaticControl)
                                .flatMap(closedControl -> createAutomaticObligationControl(processObligationAutomaticControl.getProcessName(), execDate));
                    } else {
                        // For any other status, the stored control is left untouched and only its
                        // process name is reused.
                        return createAutomaticObligationControl(processObligationAutomaticControl.getProcessName(),
                                execDate);
                    }
                })
                .flatMap(processObligationAutomaticControl ->
                        processObligationAutomaticControlUseCase.updateRateObligationProcessToday(processObligationAutomaticControl.toBuilder()
                                .processDateInit(LocalDateTime.now())
                                .processDateFin(LocalDateTime.now())
                                .processStatus(ProcessObligationAutomaticControl.STATUS.PROCESSING)
                                .messageLog(uuid)
                                .build())
                                .map(process -> ProcessLog.builder()
                                        .processId(process.getId())
                                        .processName(process.getProcessName())
                                        .uuid(process.getMessageLog())
                                        .toProcessDate(process.getProcessDate().toString()).build())
                                .flatMap(launchProcessObligationAutomaticControlUseCase::launchProcessStatus)
                )
                .doOnError(e -> generateLogError(uuid, e.getMessage()))
                .doOnSuccess(s -> generateLogInfo(uuid, s))
                .doOnTerminate(() -> generateLogInfo(uuid, "Enviado Process"))
                .flatMap(result -> ServerResponse.ok().contentType(MediaType.TEXT_PLAIN)
                        .bodyValue("Proceso_exitoso"))
                .onErrorResume(error -> ServerResponse.ok()
                        .contentType(MediaType.TEXT_PLAIN)
                        .bodyValue("Proceso_fallido"));
    }

    /**
     * The supplier runs only on subscription, so a missing parameter surfaces as an error signal
     * inside the chain rather than an exception thrown from the handler method.
     */
    private static Mono<String> getParam(ServerRequest serverRequest, String param) {
        return Mono.fromSupplier(() -> serverRequest.queryParam(param)
                .orElseThrow(() -> new RuntimeException("No existe parametro")));
    }


    /**
     * Only the name, date and WAITING status are set here. The next step in launchProcess replaces
     * the status with PROCESSING before saving.
     */
    private Mono<ProcessObligationAutomaticControl> createAutomaticObligationControl(String processName, LocalDate execDate) {
        return Mono.just(ProcessObligationAutomaticControl.builder()
                .processName(processName)
                .processDate(execDate)
                .processStatus(ProcessObligationAutomaticControl.STATUS.WAITING)
                .build());
    }
}
