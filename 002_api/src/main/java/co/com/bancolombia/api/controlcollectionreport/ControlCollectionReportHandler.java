/*
 * Answers collection-account queries. It passes the initial_date and account_number query
 * parameters to GetCollectionAccountInfoUseCase and wraps the result in a JSON Response with
 * status 200. Errors become the inherited 500 response.
 */
package co.com.bancolombia.api.controlcollectionreport;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.usecase.accounting.GetCollectionAccountInfoUseCase;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
@Component
@Slf4j
public class ControlCollectionReportHandler extends GenericHandler {

    private final GetCollectionAccountInfoUseCase getCollectionAccountInfoUseCase;

    public Mono<ServerResponse> getCollectionAccountInfo(ServerRequest serverRequest) {
        // Missing parameters reach the use case as empty strings; no format check happens here.
        String initialDate = serverRequest.queryParam("initial_date").orElse("");
        String accountNumber = serverRequest.queryParam("account_number").orElse("");
        return getCollectionAccountInfoUseCase.getCollectionAccountInfoUseCase(initialDate, accountNumber)
                .flatMap(accountingControlCollections -> bodyBuilder().bodyValue(new Response<>(accountingControlCollections, HttpStatus.OK)))
                .onErrorResume(this::errorResponse);
    }
}
