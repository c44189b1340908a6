/*
 * Runs the auto-retention accounting movement generation for one process date and reports the
 * outcome as plain text, not JSON. The date comes from the optional executionDate query parameter
 * and defaults to today. On completion the body is PROCESS_SUCCESSFUL with status 200. On an error
 * signal the message is logged and returned after PROCESS_UNSUCCESSFUL with status 500.
 */
package co.com.bancolombia.api.accounting;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.usecase.accounting.GenerateAutoRetentionAccountingMovementUseCase;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
@Component
@Slf4j
public class AutoRetentionAccountingMovementHandler extends GenericHandler {

    private final GenerateAutoRetentionAccountingMovementUseCase generateAutoRetentionAccountingMovementUseCase;

    private static final String PROCESS_SUCCESSFUL = "Proceso_Exitoso";
    private static final String PROCESS_UNSUCCESSFUL = "Proceso_fallido: ";

    @NonNull
    public Mono<ServerResponse> createAutoRetentionAccountingMovement(ServerRequest serverRequest) {

        // The default is today's date in LocalDate.toString form, which is ISO yyyy-MM-dd, so it
        // always parses; a malformed supplied value throws on the next line before the chain
        // exists and so skips onErrorResume.
        String executionDate = serverRequest.queryParam("executionDate").orElse(LocalDate.now().toString());
        LocalDate processDate = LocalDate.parse(executionDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        return generateAutoRetentionAccountingMovementUseCase.generateAutoRetentionAccountingMovement(processDate)
                .then(ServerResponse.ok().contentType(MediaType.TEXT_PLAIN).bodyValue(PROCESS_SUCCESSFUL))
                .onErrorResume(
                        throwable -> {
                            // Only the message is logged here, not the stack trace.
                            log.error(throwable.getMessage());
                            return ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                    .contentType(MediaType.TEXT_PLAIN)
                                    .bodyValue(PROCESS_UNSUCCESSFUL + throwable.getMessage());
                        }
                );

    }
}
