/*
 * Serves five reactive HTTP endpoints for obligation maintenance. Each one reads query parameters
 * or a JSON body, hands the values to a single use case, and wraps the emitted result in a
 * Response with status 200 through the inherited bodyBuilder. The report and receivable checks
 * send failures to the inherited errorResponse, and validation uses responseValidation. The apply
 * and recalculation endpoints build a 400 body inline. Only the apply path runs inside the
 * injected TransactionalOperator, so its database work commits or rolls back as one unit.
 */
package co.com.bancolombia.api.obligation.maintenance;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.model.obligation.maintenance.MaintenanceReport;
import co.com.bancolombia.model.obligation.maintenance.exception.MaintenanceException;
import co.com.bancolombia.usecase.obligation.maintenance.ApplyMaintenanceUseCase;
import co.com.bancolombia.usecase.obligation.maintenance.GetMaintenanceReportUseCase;
import co.com.bancolombia.usecase.obligation.maintenance.RecalculationPrepaymentPaybackDraftMaintenanceUseCase;
import co.com.bancolombia.usecase.obligation.maintenance.validations.receivable.ValidateReceivableUseCase;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.java.Log;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.transaction.reactive.TransactionalOperator;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Component
@RequiredArgsConstructor
@Log
public class ObligationMaintenanceHandler extends GenericHandler {

    private final ApplyMaintenanceUseCase applyMaintenanceUseCase;
    private final GetMaintenanceReportUseCase getMaintenanceReportUseCase;
    private final RecalculationPrepaymentPaybackDraftMaintenanceUseCase recalculationPrepaymentPaybackDraftMaintenanceUseCase;
    private final TransactionalOperator transactionalOperator;
    private final ValidateReceivableUseCase validateReceivableUseCase;

    public @NonNull Mono<ServerResponse> getMaintenanceReport(ServerRequest serverRequest) {
        // Page and size default to 1 and 10 when absent. They are parsed before the reactive chain
        // exists, so a non-numeric value throws here instead of reaching onErrorResume.
        Integer page = Integer.parseInt(serverRequest.queryParam("page").orElse("1"));
        Integer size = Integer.parseInt(serverRequest.queryParam("size").orElse("10"));
        // The body's createdAt day is combined with the current time of day, so the report query
        // receives that date at the request's clock time rather than at midnight. The use case
        // emits a pair: its first part becomes the data and its second part is passed as the
        // Response's third argument.
        return serverRequest.bodyToMono(MaintenanceReportRequest.class)
                .flatMap(reportRequest -> getMaintenanceReportUseCase
                        .getMaintenanceReport(MaintenanceReport.builder()
                                .maintenanceId(reportRequest.getMaintenanceId())
                                .maintenanceTypes(reportRequest.getMaintenanceTypes())
                                .maintenanceDate(reportRequest.getCreatedAt().atTime(LocalTime.now()))
                                .page(page)
                                .size(size)
                                .build())
                )
                .flatMap(listResponseAndCount -> bodyBuilder().bodyValue(
                        new Response<>(listResponseAndCount.getT1(), HttpStatus.OK, listResponseAndCount.getT2())
                ))
                .onErrorResume(this::errorResponse);
    }

    /**
     * Checks whether the requested maintenance types can apply to the given obligations on the
     * execution date without applying them; the body's maintenanceId and requestId are not used
     * here.
     */
    public @NonNull Mono<ServerResponse> validateObligationWithMaintenance(ServerRequest serverRequest) {
        return serverRequest.bodyToMono(MaintenanceRequest.class)
                .flatMap(maintenanceRequest -> applyMaintenanceUseCase
                        .validateMaintenance(
                                maintenanceRequest.getMaintenanceTypes(),
                                maintenanceRequest.getObligationIds(),
                                maintenanceRequest.getExecutionDate()
                        ))
                .flatMap(obligations -> {
                    return bodyBuilder().bodyValue(new Response<>(
                            obligations,
                            HttpStatus.OK
                    ));
                })
                .onErrorResume(this::responseValidation);
    }

    /**
     * Applies the maintenance, with null passed as the fifth argument. transform wraps only that
     * use-case Mono in a transaction, so an error inside it rolls back its writes before
     * onErrorResume turns the error into a 400.
     */
    public @NonNull Mono<ServerResponse> applyObligationWithMaintenance(ServerRequest serverRequest) {
        return serverRequest.bodyToMono(MaintenanceRequest.class)
                .log()
                .flatMap(maintenanceRequest -> applyMaintenanceUseCase
                        .applyMaintenance(
                                maintenanceRequest.getMaintenanceId(),
                                maintenanceRequest.getMaintenanceTypes(),
                                maintenanceRequest.getObligationIds(),
                                maintenanceRequest.getExecutionDate(),
                                null
                        ).transform(transactionalOperator::transactional)
                ).flatMap(obligations -> {
                    return bodyBuilder().bodyValue(
                            new Response<>(
                                    obligations,
                                    HttpStatus.OK
                            )
                    );
                })
                .onErrorResume(throwable -> {
                    // Every failure here becomes a 400 with data false and the exception message
                    // appended to the list that getMessage returns on a fresh Response. No date is
                    // set, unlike in responseValidation.
                    Response<Boolean> response = new Response<>();
                    response.setData(Boolean.FALSE);
                    response.getMessage().add(throwable.getMessage());
                    response.setStatus(HttpStatus.BAD_REQUEST);
                    return ServerResponse.badRequest().contentType(MediaType.APPLICATION_JSON).bodyValue(response);
                });
    }

    /**
     * Recalculates payback drafts for the maintenanceId query parameter. Without that parameter
     * the Mono is empty, collectList still emits an empty list, and the endpoint answers 200 with
     * that empty list as data. A non-numeric id fails in parseLong while the chain is being built,
     * outside onErrorResume.
     */
    public @NonNull Mono<ServerResponse> maintenanceDiscountRatePayment(ServerRequest serverRequest) {
        return Mono.justOrEmpty(
                        serverRequest.queryParam("maintenanceId").map(Long::parseLong)
                ).flatMapMany(recalculationPrepaymentPaybackDraftMaintenanceUseCase::recalculationPaybackDraft)
                .collectList()
                .flatMap(paybackDrafts -> {
                    return bodyBuilder().bodyValue(
                            new Response<>(
                                    paybackDrafts,
                                    HttpStatus.OK
                            )
                    );
                })
                .onErrorResume(throwable -> {
                    Response<Boolean> response = new Response<>();
                    response.setData(Boolean.FALSE);
                    response.getMessage().add(throwable.getMessage());
                    response.setStatus(HttpStatus.BAD_REQUEST);
                    return ServerResponse.badRequest().contentType(MediaType.APPLICATION_JSON).bodyValue(response);
                });
    }

    /**
     * Asks whether the single maintenance in the body is receivable for the listed obligations and
     * returns the use case's result as data.
     */
    public @NonNull Mono<ServerResponse> validateMaintenanceObligationReceivable(ServerRequest serverRequest) {
        return serverRequest.bodyToMono(MaintenanceObligationRequest.class)
                .flatMap(maintenanceRequest -> validateReceivableUseCase.validateMaintenanceTypeReceivable(
                        maintenanceRequest.getMaintenance(),
                        maintenanceRequest.getObligationIds()))
                .flatMap(isReceivable -> {
                    return bodyBuilder().bodyValue(new Response<>(
                            isReceivable,
                            HttpStatus.OK
                    ));
                })
                .onErrorResume(this::errorResponse);
    }

    /**
     * Maps validation failures. A MaintenanceException is answered with 400 and data false, while
     * any other throwable gets 408 with its message and leaves data unset. Both carry the current
     * timestamp and exactly one message.
     */
    private Mono<ServerResponse> responseValidation(Throwable throwable) {
        Response<Boolean> response = new Response<>();
        response.setDate(LocalDateTime.now());
        if (throwable instanceof MaintenanceException) {
            response.setData(Boolean.FALSE);
            response.setStatus(HttpStatus.BAD_REQUEST);
            response.setMessage(Collections.singletonList(throwable.getMessage()));
            return ServerResponse.status(HttpStatus.BAD_REQUEST).contentType(MediaType.APPLICATION_JSON).bodyValue(response);
        }
        response.setMessage(Collections.singletonList(throwable.getMessage()));
        response.setStatus(HttpStatus.REQUEST_TIMEOUT);
        return ServerResponse.status(HttpStatus.REQUEST_TIMEOUT).contentType(MediaType.APPLICATION_JSON).bodyValue(response);

    }

}
