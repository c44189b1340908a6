/*
 * Turns WebFlux requests for account payables into calls on the use case, or on the repository for
 * saves, and returns each result as a JSON `Response` with status OK. Each public method reads its
 * inputs from the body, a path variable or the query string, calls one or two backend methods, and
 * wraps what they emit. Any error signalled inside the reactive chain goes to `errorResponse` from
 * `GenericHandler`. Inputs parsed before the chain is built (ids, page, size, date, required query
 * values) throw directly from the method call instead, so `onErrorResume` never sees those
 * failures.
 */
package co.com.bancolombia.api.obligation.accountpayable;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.api.obligation.accountpayable.request.AccountPayableRequest;
import co.com.bancolombia.api.obligation.accountpayable.request.AccountPayableRequestData;
import co.com.bancolombia.api.obligation.accountpayable.request.UpdateAccountPayableRequest;
import co.com.bancolombia.model.accountpayable.AccountPayable;
import co.com.bancolombia.model.accountpayable.SearchAccountPayableCommand;
import co.com.bancolombia.model.accountpayable.gateways.AccountPayableRepository;
import co.com.bancolombia.model.accountpayable.request.AccountPayableUpdateRequest;
import co.com.bancolombia.model.accountpayable.response.AccountPayableDetailResponseData;
import co.com.bancolombia.model.accountpayable.response.AccountPayableResponseData;
import co.com.bancolombia.model.accountpayable.response.AccountPayableResponseValues;
import co.com.bancolombia.usecase.obligation.accountpayable.GetAccountPayableUseCase;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.java.Log;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
@Component
@Log
public class AccountPayableHandler extends GenericHandler {

    /**
     * Query parameter names shared by `findAllByState` and `findAllByUpdatedAt`, and re-read by
     * the split helpers.
     */
    public static final String DOCUMENT = "document";
    public static final String STATE = "state";

    private final GetAccountPayableUseCase getAccountPayableUseCase;
    /**
     * Used directly only by `saveAccountPayable`; every other endpoint goes through the use case.
     */
    private final AccountPayableRepository accountPayableRepository;

    /**
     * Builds a search command from the body, then fetches the page of results and the
     * beneficiary's total count together with `zipWith`. That emits only when both sources emit,
     * so an empty count gives no response body. An empty request body skips the whole `flatMap`
     * and yields an empty `Mono`.
     */
    @NonNull
    public Mono<ServerResponse> getAccountPayableFilter(ServerRequest serverRequest) {
        return serverRequest.bodyToMono(AccountPayableRequest.class)
                .flatMap(accountPayableRequest ->
                        convertToSearchAccountPayable(accountPayableRequest)
                        .flatMap(searchAccountPayableCommand -> getAccountPayableUseCase
                                .findAccountPayableByBeneficiary(searchAccountPayableCommand)
                                .collectList()
                                .zipWith(getAccountPayableUseCase.searchAccountPayableCount(searchAccountPayableCommand.getBeneficiary()))
                                .map(tuple2 -> {
                                    // Data holds only the requested page, while count is the total
                                    // for the beneficiary alone, unaffected by limit or offset, so
                                    // a client can page through the results.
                                    Response<List<AccountPayableResponseData>> response = new Response<>();
                                    response.setData(tuple2.getT1());
                                    response.setStatus(HttpStatus.OK);
                                    response.setDate(LocalDateTime.now());
                                    response.setCount(tuple2.getT2());
                                    return response;
                                }).flatMap(response ->
                                        ServerResponse.ok()
                                        .contentType(MediaType.APPLICATION_JSON)
                                        .bodyValue(response)
                                )
                        )
                ).onErrorResume(this::errorResponse);
    }
    /**
     * Wrapped in `Mono.just` so it composes in the caller's `flatMap`. Offset examples: 1 becomes
     * 0, 5 becomes 4, and 0 or -3 become 0. Limit and beneficiary pass through unchanged.
     */
    private Mono<SearchAccountPayableCommand> convertToSearchAccountPayable(AccountPayableRequest accountPayableRequest) {
        // A null offset fails unboxing in the comparison below. Because this runs inside a
        // `flatMap` mapper, Reactor turns that into an error that `errorResponse` handles.
        Long offset = accountPayableRequest.getOffset();
        // The request offset starts at 1; the search command expects it to start at 0
        offset = offset <= 0 ? 0: offset-1;
        return Mono.just(SearchAccountPayableCommand.builder()
                .beneficiary(accountPayableRequest.getBeneficiary())
                .limit(accountPayableRequest.getLimit())
                .offset(offset)
                .build());
    }

    /**
     * The body is read as a flux, so it may be a JSON array of items. Each item is reduced to id,
     * updatedAt, bankAccount and gmf, and all of them go to the use case in one list.
     */
    @NonNull
    public Mono<ServerResponse> updateAccountPayable(ServerRequest serverRequest) {
        return serverRequest.bodyToFlux(UpdateAccountPayableRequest.class)
                .map(accountPayableRequest ->
                        AccountPayableUpdateRequest.builder()
                                .id(accountPayableRequest.getId())
                                .updatedAt(accountPayableRequest.getUpdatedAt())
                                .bankAccount(accountPayableRequest.getBankAccount())
                                .gmf(accountPayableRequest.getGmf())
                                .build()
                )
                .collectList()
                .flatMap(getAccountPayableUseCase::update)
                .map(responseData -> {
                    // Whatever the update returns is not copied into the response; the client
                    // receives only status and date.
                    Response<AccountPayable> response = new Response<>();
                    response.setStatus(HttpStatus.OK);
                    response.setDate(LocalDateTime.now());
                    return response;
                })
                .flatMap(response ->
                        ServerResponse.ok()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(response)
                )
                .onErrorResume(this::errorResponse);
    }

    /**
     * Missing `accountPayableIds` makes `requireNonNull` throw when the method is called. The
     * comma-separated string is passed to the use case unsplit.
     */
    @NonNull
    public Mono<ServerResponse> getAccountPayableValue(ServerRequest serverRequest) {
        String idAccountList = Objects.requireNonNull(serverRequest
                .queryParam("accountPayableIds")
                .orElse(null));

        return getAccountPayableUseCase.findAccountPayableValueById(idAccountList)
                .collectList()
                .map(responseData -> {
                    var response = new Response<List<AccountPayableResponseValues>>();
                    response.setData(responseData);
                    response.setStatus(HttpStatus.OK);
                    response.setDate(LocalDateTime.now());
                    return response;
                })
                .flatMap(response ->
                        ServerResponse.ok()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(response)
                )
                .onErrorResume(this::errorResponse);
    }

    /**
     * Page defaults to 0 and size to 10. A non-numeric id, page or size throws
     * `NumberFormatException` before the chain exists. The count comes from the maintenance id
     * alone, so it does not depend on page or size.
     */
    public Mono<ServerResponse> getAccountPayableDetail(ServerRequest serverRequest) {
        // A holder that starts empty and is handed to the use case; this method does not read it
        // afterwards.
        AtomicReference<String> maintenanceNumber = new AtomicReference<>("");
        Long idAccount = Long.parseLong(serverRequest.pathVariable("id"));
        Long page = Long.parseLong(serverRequest.queryParam("page").orElse("0"));
        Long size = Long.parseLong(serverRequest.queryParam("size").orElse("10"));

        return getAccountPayableUseCase.findAccountPayableById(idAccount, maintenanceNumber, page, size)
                .zipWith(getAccountPayableUseCase.getCountAccountPayableByMaintenanceId(idAccount))
                .map(tuple2 -> {
                    var response = new Response<AccountPayableDetailResponseData>();
                    response.setCount(tuple2.getT2());
                    response.setData(tuple2.getT1());
                    response.setStatus(HttpStatus.OK);
                    response.setDate(LocalDateTime.now());
                    return response;
                }).flatMap(response ->
                        ServerResponse.ok()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(response)
                ).onErrorResume(this::errorResponse);
    }

    /**
     * The path id must parse as a Long. The use case emits the whole list as one item, which
     * becomes the response data.
     */
    public Mono<ServerResponse> getAccountPayableByMaintenanceId(ServerRequest serverRequest) {
        Long idMaintenance = Long.parseLong(serverRequest.pathVariable("id"));
        return getAccountPayableUseCase.findAccountPayableByMaintenanceId(idMaintenance)
                .map(accountPayables -> {
                    Response<List<AccountPayable>> response = new Response<>();
                    response.setData(accountPayables);
                    response.setStatus(HttpStatus.OK);
                    response.setDate(LocalDateTime.now());
                    return response;
                }).flatMap(response ->
                        ServerResponse.ok()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(response)
                ).onErrorResume(this::errorResponse);
    }

    /**
     * Reads one request object, converts it with `toModel`, and collects everything the repository
     * emits into a list. An empty body gives an empty flux, which `collectList` turns into an
     * empty list, so the response is OK with empty data. `bodyBuilder` and the two-argument
     * `Response` constructor come from the shared base classes.
     */
    @NonNull
    public Mono<ServerResponse> saveAccountPayable(ServerRequest serverRequest) {
        return serverRequest.bodyToMono(AccountPayableRequestData.class)
                .flatMapMany(accountPayableRequest ->
                        accountPayableRepository.saveAccountPayable(accountPayableRequest.toModel())
                ).collectList()
                .flatMap(accountPayables ->
                        bodyBuilder().bodyValue(new Response<>(accountPayables, HttpStatus.OK))
                ).onErrorResume(this::errorResponse);
    }

    /**
     * Served at the bare find-maintenance-id path. It reads account ids from the `idAccount` query
     * parameter, not from the path.
     */
    public Mono<ServerResponse> findAccountPayableById(ServerRequest serverRequest) {
       List<Long> idsAccount = splitAccount(serverRequest);

       return getAccountPayableUseCase.findAccountPayableById(idsAccount)
               .map(accountPayables -> {
                   Response<List<AccountPayable>> response = new Response<>();
                   response.setData(accountPayables);
                   response.setStatus(HttpStatus.OK);
                   response.setDate(LocalDateTime.now());
                   return response;
               }).flatMap(response ->
                       ServerResponse.ok()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(response)
               ).onErrorResume(this::errorResponse);
    }

    /**
     * For example, "3,7" becomes [3, 7]. A missing parameter gives "", which splits to [""], and
     * `Long.valueOf("")` throws. A space, as in "3, 7", also fails to parse. These exceptions
     * arise before any `Mono` is built.
     */
    private List<Long> splitAccount(ServerRequest serverRequest) {
        return Arrays.stream((serverRequest.queryParam("idAccount").orElse(""))
                        .split(","))
                .map(Long::valueOf)
                .collect(Collectors.toList());
    }

    /**
     * An absent or empty state passes null. Absent or empty documents pass a one-element list
     * holding an empty string. The use case decides what either default means.
     */
    public Mono<ServerResponse> findAllByState(ServerRequest serverRequest) {
        String state = serverRequest.queryParam(STATE).orElse("");
        String documents = serverRequest.queryParam(DOCUMENT).orElse("");
       return getAccountPayableUseCase.findAllByState(!state.isEmpty()
                               ? splitState(serverRequest)
                               : null,
                       !documents.isEmpty() ? splitDocument(serverRequest) : List.of(""))
               .flatMap(listAccountPayable ->
                       ServerResponse.ok()
                               .contentType(MediaType.APPLICATION_JSON)
                               .bodyValue(new Response<>(listAccountPayable, HttpStatus.OK))
               ).onErrorResume(this::errorResponse);
    }

    /**
     * The date must be in ISO form such as 2020-01-31. A missing date parses "", which throws
     * `DateTimeParseException` from the method call itself. Documents default the same way as in
     * `findAllByState`.
     */
    public Mono<ServerResponse> findAllByUpdatedAt(ServerRequest serverRequest) {
        String documents = serverRequest.queryParam(DOCUMENT).orElse("");
        return getAccountPayableUseCase.findAllByUpdatedAt(LocalDate.parse(serverRequest.queryParam("date")
                                .orElse("")),
                        !documents.isEmpty() ? splitDocument(serverRequest) : List.of(""))
                .flatMap(listAccountPayable ->
                        ServerResponse.ok()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(new Response<>(listAccountPayable, HttpStatus.OK))
                ).onErrorResume(this::errorResponse);
    }

    /**
     * The result is immutable. `split` keeps inner empty entries and drops trailing ones: "A,,B"
     * gives [A, , B], and "A," gives [A].
     */
    private List<String> splitState(ServerRequest serverRequest) {
        return List.of((serverRequest.queryParam(STATE).orElse(""))
                .split(","));
    }

    /**
     * Reads the query parameter again rather than reusing the caller's string, with the same split
     * behaviour as `splitState`.
     */
    private List<String> splitDocument(ServerRequest serverRequest) {
        return List.of(serverRequest.queryParam(DOCUMENT).orElse("").split(","));
    }
}
