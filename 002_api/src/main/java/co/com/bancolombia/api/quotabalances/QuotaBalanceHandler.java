/*
 * Recomputes the quota factoring limits of a single client, given by id in the path. It runs the
 * limits use case under the PAYMENT_APPLICATION log label and wraps the result in an OK Response.
 * Errors go to errorResponse.
 */
package co.com.bancolombia.api.quotabalances;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.model.log.enums.ProcessLog;
import co.com.bancolombia.usecase.quotafactoring.UpdateLimitsUseCase;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Slf4j
@Component
@RequiredArgsConstructor
public class QuotaBalanceHandler extends GenericHandler {

    private final UpdateLimitsUseCase updateLimitsUseCase;

    @NonNull
    public Mono<ServerResponse> quotaBalances(ServerRequest serverRequest) {
        // A non-numeric clientId throws during parsing, before the use case Mono exists, so
        // onErrorResume does not handle it. The enum name is passed as the process label.
        return updateLimitsUseCase.updateQuotaFactoringLimits(Long.parseLong(serverRequest.pathVariable("clientId")), ProcessLog.PAYMENT_APPLICATION.name())
                .flatMap(result -> bodyBuilder().bodyValue(new Response<>(result, HttpStatus.OK)))
                .onErrorResume(this::errorResponse);
    }


}
