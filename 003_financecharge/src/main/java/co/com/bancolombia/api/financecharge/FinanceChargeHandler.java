/*
 * Exposes the finance-charge calculation endpoints as WebFlux handler methods that turn query
 * parameters or a JSON body into calls on the finance-charge, daily-process and obligation use
 * cases, and wrap the outcome in a Response. The per-obligation update runs the whole
 * recalculation inside one reactive transaction. The daily endpoint either hands the full run to
 * the daily-process use case or calculates a filtered set of obligations itself, each obligation
 * in its own transaction. Errors in the daily paths and in the amortization path are turned into
 * 500 responses rather than propagated.
 */
package co.com.bancolombia.api.financecharge;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.model.financecharge.CalculationInfo;
import co.com.bancolombia.usecase.financecharge.CreateProcessDailyFinanceChargeUseCase;
import co.com.bancolombia.usecase.financecharge.calculate.GenerateFinanceChargeUseCase;
import co.com.bancolombia.usecase.financecharge.dailyreport.EnqueueDailyFinanceChargeUseCase;
import co.com.bancolombia.usecase.obligation.RecalculateObligationUseCase;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.transaction.reactive.TransactionalOperator;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@Component
@RequiredArgsConstructor
@Slf4j
public class FinanceChargeHandler extends GenericHandler {

    private final GenerateFinanceChargeUseCase generateFinanceChargeUseCase;
    private final RecalculateObligationUseCase recalculateObligationUseCase;
    private final TransactionalOperator transactionalOperator;
    private final EnqueueDailyFinanceChargeUseCase enqueueDailyFinanceChargeUseCase;
    private final CreateProcessDailyFinanceChargeUseCase createProcessDailyFinanceChargeUseCase;
    /**
     * Compared against the status of the process log returned by the daily-process use case to
     * choose the response text; any other status is reported as a failure.
     */
    private static final String FINISHED_OK_STATUS = "FINISHED_OK";
    private static final String INITIAL_STATUS = "INITIATED";

    /**
     * Closing hour read from configuration and passed unchanged to both the filtered daily
     * calculation and the queued daily process.
     */
    @Value("${parameters.mesh_closing_hour}")
    private String meshClosingHourParameter;

    @NonNull
    public Mono<ServerResponse> updateFinanceChargesByObligation(ServerRequest serverRequest) {

        // zipWhen pairs the request (T1) with a CalculationInfo built from it (T2), mapping
        // processStartDate onto lastApplicationDate; the transaction wraps the whole Flux from
        // updateByObligationsIds, which is then collected into the list returned in the body.
        return serverRequest.bodyToMono(UpdateRequest.class)
                .zipWhen(updateRequest -> Mono.just(
                        CalculationInfo.builder()
                                .processEndDate(updateRequest.getProcessEndDate())
                                .processType(updateRequest.getType())
                                .lastApplicationDate(updateRequest.getProcessStartDate())
                                .build()
                ))
                .flatMap(requestAndInfo -> this.transactionalOperator.transactional(
                        this.generateFinanceChargeUseCase.updateByObligationsIds(
                                requestAndInfo.getT2(),
                                requestAndInfo.getT1().getObligationIds(),
                                requestAndInfo
                                        .getT1().getIsView())).collectList())

                .flatMap(obligations -> this.bodyBuilder()
                        .bodyValue(new Response<>(obligations, HttpStatus.OK)));
    }

    public Mono<ServerResponse> updateFinanceChargesByDiary(ServerRequest serverRequest) {
        // A missing executionDate falls back to today, whose toString is already in yyyy-MM-dd
        // form; an unparsable value throws here, before the reactive chain is built, so the
        // onErrorResume below does not catch it.
        var requestDate = serverRequest.queryParam("executionDate").orElse(LocalDate.now().toString());
        LocalDate processDate = LocalDate.parse(requestDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        String obligationId = serverRequest.queryParam("id").orElse("");
        String flag = serverRequest.queryParam("flag").orElse("");

        String clientDocument = serverRequest.queryParam("client").orElse("");
        // With no flag, id or client filter the request is treated as the full daily run and
        // delegated to the daily-process use case; recalculate is true only for the text true in
        // any letter case.
        if (flag.isEmpty() && obligationId.isEmpty() && clientDocument.isEmpty()) {
            return enqueueDailyProcess(processDate, serverRequest.queryParam("recalculate").orElse("false"));
        }

        // Each CalculationInfo is re-emitted only after validateFebruaryDays emits a value, so if
        // that Mono completes empty the obligation is skipped. Every calculateByObligation Flux
        // moves to the boundedElastic scheduler and runs in its own transaction.
        return this.generateFinanceChargeUseCase.calculateDaily(processDate, obligationId, meshClosingHourParameter, clientDocument)
                .flatMap(calculationInfo ->
                        this.generateFinanceChargeUseCase.validateFebruaryDays(calculationInfo, processDate)
                                .flatMap(unused ->
                                        Mono.just(calculationInfo))
                ).flatMap(calculationInfo -> this.generateFinanceChargeUseCase.calculateByObligation(calculationInfo)
                        .publishOn(Schedulers.boundedElastic())
                        .transform(transactionalOperator::transactional))
                .collectList()
                .flatMap(obligations -> {
                    // Only the flag-only call, with neither id nor client, enqueues the daily
                    // reports, and only for the day before the process date: an execution date D
                    // enqueues the range D-1 to D-1.
                    if (obligationId.isEmpty() && clientDocument.isEmpty()) {
                        return this.enqueueDailyFinanceChargeUseCase.enqueueAllDailyReports(processDate.minusDays(1), processDate.minusDays(1))
                                .thenReturn(obligations);
                    } else {
                        return Mono.just(obligations);
                    }
                })
                .flatMap(obligations -> this.bodyBuilder()
                        .bodyValue(new Response<>("Proceso_exitoso ", HttpStatus.OK)))
                .onErrorResume(throwable -> {
                    // Any error from the calculation or the enqueueing becomes a 500 whose body
                    // embeds the exception's toString.
                    log.error(throwable.getMessage());
                    return ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                            .contentType(MediaType.APPLICATION_JSON)
                            .bodyValue(new Response<>("Proceso_fallido: " + throwable, HttpStatus.INTERNAL_SERVER_ERROR));
                });
    }

    private Mono<ServerResponse> enqueueDailyProcess(LocalDate processDate, String recalculate) {
        return createProcessDailyFinanceChargeUseCase.processDailyFinanceCharge(processDate, meshClosingHourParameter, Boolean.parseBoolean(recalculate))
                .flatMap(processLogV2 -> {
                    // A null status would throw here and end in the onErrorResume 500 response.
                    if (processLogV2.getProcessStatus().equals(FINISHED_OK_STATUS)) {
                        return this.bodyBuilder()
                                .bodyValue(new Response<>("Proceso_exitoso ", HttpStatus.OK));
                    } else if (processLogV2.getProcessStatus().equals(INITIAL_STATUS)) {
                        return this.bodyBuilder()
                                .bodyValue(new Response<>("Ejecutandose ", HttpStatus.OK));
                    } else {
                        // For any other status the 500 code is carried in the Response body, while
                        // the HTTP status comes from bodyBuilder as in the other branches.
                        return this.bodyBuilder()
                                .bodyValue(new Response<>("Proceso_fallido ", HttpStatus.INTERNAL_SERVER_ERROR));
                    }
                })
                .onErrorResume(throwable -> {
                    log.error(throwable.getMessage());
                    return ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                            .contentType(MediaType.APPLICATION_JSON)
                            .bodyValue(new Response<>("Proceso_fallido: " + throwable, HttpStatus.INTERNAL_SERVER_ERROR));
                });
    }


    @NonNull
    public Mono<ServerResponse> updateAmortizationRate(ServerRequest serverRequest) {
        // A missing id passes null to the use case, and a non-numeric id throws
        // NumberFormatException before the chain exists. On success the obligation is returned as
        // is, without the Response wrapper; a later error becomes a 500 carrying only the
        // exception message.
        Long obligationId = serverRequest.queryParam("id").map(Long::valueOf).orElse(null);
        return recalculateObligationUseCase.recalculateAmortizationRateById(obligationId)
                .flatMap(obligation -> ServerResponse.ok().bodyValue(obligation))
                .onErrorResume(throwable -> ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(new Response<>(throwable.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR))
                );
    }

}
