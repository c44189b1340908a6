/*
 * Exposes four accounting batch operations as WebFlux handler methods. Each one turns an optional
 * date parameter into a LocalDate, calls one use case and waits for it to finish. On completion
 * the caller gets a JSON Response with PROCESS_SUCCESSFUL and status 200, built with the inherited
 * bodyBuilder. On an error signal the caller gets a JSON Response with status 500, built inline,
 * whose text is PROCESS_UNSUCCESSFUL followed by the error message.
 */
package co.com.bancolombia.api.accounting;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.usecase.accounting.CreateAccountingBalanceUseCase;
import co.com.bancolombia.usecase.accounting.UploadReportFile;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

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
public class AccountingBalanceHandler extends GenericHandler {

    /**
     * Both texts go into the response body; the failure prefix already ends with a colon and
     * space, so the error message is appended directly.
     */
    private static final String PROCESS_SUCCESSFUL = "Proceso_Exitoso";
    private static final String PROCESS_UNSUCCESSFUL = "Proceso_fallido: ";

    private final CreateAccountingBalanceUseCase createAccountingBalanceUseCase;
    private final UploadReportFile uploadReportFileUseCase;

    /**
     * Only uploadFileConciliation uses this pattern; the other methods parse ISO dates with
     * "yyyy-MM-dd".
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    public Mono<ServerResponse> createAccountingBalance(ServerRequest serverRequest) {
        // When executionDate is absent, today's date is used; LocalDate.toString yields the ISO
        // yyyy-MM-dd form, so this default always matches the pattern parsed on the next line.
        String requestDate = serverRequest.queryParam("executionDate").orElse(LocalDate.now().toString());
        // A supplied value that does not match yyyy-MM-dd makes parse throw here, before the
        // reactive chain is built, so the onErrorResume below does not turn it into the 500 body.
        LocalDate processDate = LocalDate.parse(requestDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        // then waits for the use case to complete and discards anything it emits, so the success
        // body is sent only after that completion; onErrorResume handles errors signalled by the
        // use case Mono.
        return createAccountingBalanceUseCase.createAccountingBalance(processDate)
                .then(bodyBuilder().bodyValue(new Response<>(PROCESS_SUCCESSFUL, HttpStatus.OK)))
                .onErrorResume(
                        error -> ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(
                                        new Response<>(PROCESS_UNSUCCESSFUL + error.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR)
                                )
                );
    }

    public Mono<ServerResponse> uploadReportBalanceDetail(ServerRequest serverRequest) {
        String requestDate = serverRequest.queryParam("executionDate").orElse(LocalDate.now().toString());
        LocalDate processDate = LocalDate.parse(requestDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        return uploadReportFileUseCase.uploadReportAccountBalanceDetail(processDate)
                .then(bodyBuilder().bodyValue(new Response<>(PROCESS_SUCCESSFUL, HttpStatus.OK)))
                .onErrorResume(
                        error -> ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(
                                        new Response<>(PROCESS_UNSUCCESSFUL + error.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR)
                                )
                );
    }

    /**
     * Takes no request because it reads no parameter; the router adapts it with a lambda that
     * drops the request.
     */
    public Mono<ServerResponse> uploadReportBalancePreviousMonths() {
        return uploadReportFileUseCase.uploadReportAccountBalancePreviousMonths()
                .then(bodyBuilder().bodyValue(new Response<>(PROCESS_SUCCESSFUL, HttpStatus.OK)))
                .onErrorResume(
                        error -> ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(
                                        new Response<>(PROCESS_UNSUCCESSFUL + error.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR)
                                )
                );
    }

    public Mono<ServerResponse> uploadFileConciliation(ServerRequest serverRequest) {
        // The empty-string default cannot be parsed as dd/MM/yyyy, so a missing or badly formatted
        // date throws on the next line, outside the reactive chain.
        String requestDate = serverRequest.queryParam("date").orElse("");
        LocalDate processDate = LocalDate.parse(requestDate, DateTimeFormatter.ofPattern(DATE_FORMAT));

        return uploadReportFileUseCase.uploadFileConciliation(processDate)
                .then(bodyBuilder().bodyValue(new Response<>(PROCESS_SUCCESSFUL, HttpStatus.OK)))
                .onErrorResume(
                        error -> ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(
                                        new Response<>(PROCESS_UNSUCCESSFUL + error.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR)
                                )
                );

    }
}
