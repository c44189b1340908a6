/*
 * Exposes receivable operations over reactive HTTP. Each public method reads query parameters, a
 * path variable or a JSON body from the ServerRequest and calls one of three injected use cases.
 * It wraps the use case result in a Response with status OK and returns it as JSON. Errors emitted
 * by the use case Monos go to the inherited errorResponse. The handler keeps no mutable state, and
 * ReceivableRouter binds these methods to paths.
 */
package co.com.bancolombia.api.receivable;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.usecase.receivables.ApplyPaymentReceivableUseCase;
import co.com.bancolombia.usecase.receivables.CreateReceivableUseCase;
import co.com.bancolombia.usecase.receivables.GetReceivablesInformationUseCase;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;
import reactor.util.annotation.NonNull;

@Slf4j
@Component
@RequiredArgsConstructor
public class ReceivableHandler extends GenericHandler {

    private final GetReceivablesInformationUseCase getReceivablesInformationUseCase;
    private final ApplyPaymentReceivableUseCase applyPaymentReceivableUseCase;
    private final CreateReceivableUseCase createReceivableUseCase;
    /**
     * Query parameter names shared by the two filter endpoints and by splitState and
     * splitDocument, so the emptiness check and the split read the same parameter.
     */
    public static final String STATE = "state";
    public static final String DOCUMENT = "document";

    @NonNull
    public Mono<ServerResponse> getBalanceByDocumentNumberAndDate(ServerRequest serverRequest) {

        // Absent parameters default to the empty string, so the single isEmpty check below covers
        // both a missing parameter and an empty value.
        String documentNumber = serverRequest.queryParam("documentNumber").orElse("");
        String cutoffDateString = serverRequest.queryParam("cutoffDate").orElse("");

        if (!documentNumber.isEmpty() && !cutoffDateString.isEmpty()) {
            // cutoffDate must be in ISO year-month-day form, which is what LocalDate.parse accepts
            // without a formatter.
            LocalDate cutoffDate = LocalDate.parse(cutoffDateString);
            return getReceivablesInformationUseCase.getBalanceByDocumentNumberAndDate(documentNumber,
                            cutoffDate)
                    .flatMap(balance -> ServerResponse.ok()
                            .contentType(MediaType.APPLICATION_JSON)
                            .bodyValue(new Response<>(balance,HttpStatus.OK)))
                    .onErrorResume(this::errorResponse);
        } else {
            // When either parameter is missing, no use case is called; the reply is built here
            // with status 500 and the Spanish error text added to the Response message list.
            Response<Object> response = new Response<>();
            response.getMessage().add("Error: El numero de documento y la fecha de corte son obligatorios");
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR);
            return ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .contentType(MediaType.APPLICATION_JSON)
                    .bodyValue(response);
        }

    }

    @NonNull
    public Mono<ServerResponse> applyReceivable(ServerRequest serverRequest) {
        // The body is read as ReceivableRequest, so paidDate is bound with the yyyy-MM-dd pattern
        // declared on that class before it reaches the use case.
        return serverRequest.bodyToMono(ReceivableRequest.class)
                .flatMap(applyPaymentReceivableUseCase::applyReceivable)
                .flatMap(balance -> ServerResponse.ok()
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(new Response<>(balance,HttpStatus.OK)))
                .onErrorResume(this::errorResponse);
    }

    @NonNull
    public Mono<ServerResponse> createReceivableFromPayment(ServerRequest serverRequest) {
        // paymentId must parse as a long. Long.parseLong throws NumberFormatException before the
        // use case Mono is built.
        Long paymentId = Long.parseLong(serverRequest.pathVariable("paymentId"));
        return createReceivableUseCase.createReceivableFromPayment(paymentId)
                .flatMap(receivable -> ServerResponse.ok()
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(new Response<>(receivable, HttpStatus.OK)))
                .onErrorResume(this::errorResponse);

    }

    public Mono<ServerResponse> getAllByState(ServerRequest serverRequest) {
        // Both filters are optional. When one is absent, the use case receives a one-element list
        // holding the empty string, not an empty list.
        String state = serverRequest.queryParam(STATE).orElse("");
        String documents = serverRequest.queryParam(DOCUMENT).orElse("");
        // For example, ?state=A,B&document=9 passes ["A","B"] and ["9"], while a request without
        // parameters passes [""] and [""].
        return getReceivablesInformationUseCase.getAllByState(!state.isEmpty() ? splitState(serverRequest) : List.of(""), !documents.isEmpty() ? splitDocument(serverRequest) : List.of(""))
                .flatMap(receivables -> ServerResponse.ok()
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(new Response<>(receivables,HttpStatus.OK)))
                .onErrorResume(this::errorResponse);
    }

    public Mono<ServerResponse> getAllByUpdatedAtAndState(ServerRequest serverRequest) {
        String state = serverRequest.queryParam(STATE).orElse("");
        String documents = serverRequest.queryParam(DOCUMENT).orElse("");
        // The date parameter is required. If it is missing, requireNonNull throws
        // NullPointerException before the use case is called, and the date is parsed in ISO form.
        return getReceivablesInformationUseCase.getAllByUpdatedAtAndState(!state.isEmpty() ? splitState(serverRequest) : List.of(""), LocalDate.parse(Objects.requireNonNull(serverRequest.queryParam("date").orElse(null))), !documents.isEmpty() ? splitDocument(serverRequest) : List.of(""))
                .flatMap(receivables -> ServerResponse.ok()
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(new Response<>(receivables,HttpStatus.OK)))
                .onErrorResume(this::errorResponse);
    }

    /**
     * Splits the comma-separated state value. String::valueOf leaves each element unchanged, so
     * "A,,B" gives ["A","","B"], and String.split drops trailing empty pieces.
     */
    private List<String> splitState(ServerRequest serverRequest){
        return Arrays.stream(serverRequest.queryParam(STATE).orElse("").split(",")).map(String::valueOf).collect(Collectors.toList());
    }

    private List<String> splitDocument(ServerRequest serverRequest){
        // Applies the same comma split to the document value but wraps it with List.of, which
        // returns an unmodifiable list.
        return List.of(serverRequest.queryParam(DOCUMENT).orElse("").split(","));
    }

}
