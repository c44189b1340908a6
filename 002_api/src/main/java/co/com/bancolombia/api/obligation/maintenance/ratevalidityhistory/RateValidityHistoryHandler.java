/*
 * Serves the rate validity history endpoints and turns use-case results into JSON responses.
 * Create and update first check a feature flag and only then read a MaintenanceRequest body. They
 * pass its obligation ids, maintenance types and request id to a use case, collect the streamed
 * histories into one list and wrap it in an OK Response. Their failures become a 400 reply from
 * responseError. Activation instead takes an optional date from the query string, runs in one
 * reactive transaction and answers 200 or 500.
 */
package co.com.bancolombia.api.obligation.maintenance.ratevalidityhistory;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.api.obligation.maintenance.MaintenanceRequest;
import co.com.bancolombia.model.featureflag.gateways.FeatureFlagServices;
import co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory.ActivateRateValidityHistoryUseCase;
import co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory.EditRateValidityHistoryUseCase;
import co.com.bancolombia.usecase.obligation.maintenance.ratevalidityhistory.RateValidityHistoryUseCase;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.transaction.reactive.TransactionalOperator;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Component
@AllArgsConstructor
@Slf4j
public class RateValidityHistoryHandler extends GenericHandler {

    private final FeatureFlagServices featureFlagServices;
    private final RateValidityHistoryUseCase rateValidityHistoryUseCase;
    private final ActivateRateValidityHistoryUseCase activateRateValidityHistoryUseCase;
    private final TransactionalOperator transactionalOperator;
    private final EditRateValidityHistoryUseCase editRateValidityHistoryUseCase;

    @NonNull
    public Mono<ServerResponse> createRateHistoryWithMaintenance(ServerRequest serverRequest) {
        // Only a flag value of true runs the create flow. Any other value, including false,
        // returns the 400 "not enabled" reply without reading the request body.
        return featureFlagServices
                .getFeatureFlag("FF_MTTOS_FINAN_CHARGES_RATE_HISTORY_V2")
                .flatMap(isActive -> Boolean.TRUE.equals(isActive) ? createRateHistory(serverRequest) : responseError("Funcionalidad no habilitada."));
    }

    @NonNull
    public Mono<ServerResponse> updateRateHistoryWithMaintenance(ServerRequest serverRequest) {
        return featureFlagServices
                .getFeatureFlag("FF_MTTOS_FINAN_CHARGES_RATE_HISTORY_V2")
                .flatMap(isActive -> Boolean.TRUE.equals(isActive) ? updateRateHistory(serverRequest) : responseError("Funcionalidad no habilitada."));
    }

    @NonNull
    public Mono<ServerResponse> updateRateHistory(ServerRequest serverRequest) {
        // The onErrorResume at the end covers both body decoding and the use case, so any error
        // there becomes a 400 carrying the exception message instead of a server error.
        return serverRequest.bodyToMono(MaintenanceRequest.class)
                .log()
                .flatMap(maintenanceRequest -> editRateValidityHistoryUseCase.editRateValidityHistory(
                        maintenanceRequest.getObligationIds(),
                        maintenanceRequest.getMaintenanceTypes(),
                        maintenanceRequest.getRequestId())
                        .collectList())
                .log()
                .flatMap(rateValidityHistories -> bodyBuilder()
                        .bodyValue(new Response<>(rateValidityHistories, HttpStatus.OK)))
                .onErrorResume(throwable -> responseError(throwable.getMessage()));
    }

    @NonNull
    public Mono<ServerResponse> createRateHistory(ServerRequest serverRequest) {
        return serverRequest.bodyToMono(MaintenanceRequest.class)
                .log()
                .flatMap(maintenanceRequest -> rateValidityHistoryUseCase.create(
                    maintenanceRequest.getObligationIds(),
                    maintenanceRequest.getMaintenanceTypes(),
                    maintenanceRequest.getRequestId())
                        .collectList())
                .log()
                .flatMap(rateValidityHistories -> bodyBuilder()
                        .bodyValue(new Response<>(rateValidityHistories, HttpStatus.OK)))
                .onErrorResume(throwable -> responseError(throwable.getMessage()));
    }

    /**
     * The body signals failure in two ways: data is false and status is BAD_REQUEST. The given
     * text is appended to the Response's message list, and the HTTP status is also 400.
     */
    public Mono<ServerResponse> responseError(String message) {
        Response<Boolean> response = new Response<>();
        response.setData(false);
        response.getMessage().add(message);
        response.setStatus(HttpStatus.BAD_REQUEST);
        return ServerResponse.badRequest()
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue(response);
    }

    public Mono<ServerResponse> updateMTTRate(ServerRequest serverRequest) {
        // executionDate must be ISO yyyy-MM-dd and defaults to today. LocalDate.parse runs while
        // the chain is being built, so a malformed value throws before onErrorResume exists and is
        // not turned into the 500 reply.
        String requestDate = serverRequest.queryParam("executionDate").orElse(LocalDate.now().toString());
        // Activation uses the day before the execution date; an execution date on the first of a
        // month activates rates for the last day of the previous month. The transactional wrap
        // covers the whole Flux, so an error from any obligation rolls back all of them.
        return activateRateValidityHistoryUseCase.activateRate(LocalDate.parse(requestDate).minusDays(1))
                .transform(transactionalOperator::transactional)
                .collectList()
                .flatMap(obligations -> {
                    // The collected list is only logged; the response body carries a fixed success
                    // text, not the processed obligations.
                    log.info("Obligaciones procesadas: " + obligations);
                    return bodyBuilder().bodyValue(new Response<>("Proceso_exitoso ", HttpStatus.OK));
                })
                .onErrorResume(throwable -> {
                    log.error(throwable.getMessage());
                    return ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                            .contentType(MediaType.APPLICATION_JSON)
                            .bodyValue(new Response<>("Proceso_fallido: " + throwable.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR));
                });
    }

}
