/*
 * Handles the finance-charge HTTP routes: a body-driven recalculation for a list of obligations, a
 * daily run selected by query parameters, and an amortization-rate recalculation for one
 * obligation. Each handler turns the request into use-case calls and wraps database work in the
 * injected TransactionalOperator. Successful outcomes become Response bodies through
 * GenericHandler's bodyBuilder. The daily handler either delegates the whole daily process or
 * calculates obligations itself and then enqueues the previous day's reports. Errors inside the
 * reactive chains become HTTP 500 responses carrying the error text.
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

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@Slf4j
@Component
@RequiredArgsConstructor
public class FinanceChargeHandler extends GenericHandler {

    private final GenerateFinanceChargeUseCase generateFinanceChargeUseCase;
    private final RecalculateObligationUseCase recalculateObligationUseCase;
    private final TransactionalOperator transactionalOperator;
    private final EnqueueDailyFinanceChargeUseCase enqueueDailyFinanceChargeUseCase;
    private final CreateProcessDailyFinanceChargeUseCase createProcessDailyFinanceChargeUseCase;
    /**
     * Status values compared against the process log returned by processDailyFinanceCharge.
     */
    private static final String FINISHED_OK_STATUS = "FINISHED_OK";
    private static final String INITIAL_STATUS = "INITIATED";
    /**
     * Closing-hour parameter from configuration, forwarded unchanged to both daily paths.
     */
    @Value("${parameters.mesh_closing_hour}")
    private String meshClosingHourParameter;

    @NonNull
    public Mono<ServerResponse> updateFinanceChargesByObligation(ServerRequest serverRequest) {
        // Pairs the body with a CalculationInfo whose lastApplicationDate is the request's
        // processStartDate. The whole stream of updated obligations runs in one transaction and is
        // collected into a list before replying, so one failure rolls back the work for every id
        // in the request.
        return serverRequest.bodyToMono(UpdateRequest.class)
                .zipWhen(updateRequest -> Mono.just(CalculationInfo.builder()
                        .processEndDate(updateRequest.getProcessEndDate())
                        .processType(updateRequest.getType())
                        .lastApplicationDate(updateRequest.getProcessStartDate())
                        .build()))
                .flatMap(updateRequest -> transactionalOperator.transactional(generateFinanceChargeUseCase
                                .updateByObligationsIds(
                                        updateRequest.getT2(),
                                        updateRequest.getT1().getObligationIds(),
                                        updateRequest.getT1().getIsView()))
                        .collectList())
                .flatMap(obligations -> bodyBuilder().bodyValue(new Response<>(obligations, HttpStatus.OK)));
    }


    /**
     * Query parameters choose the path. With neither id nor flag, the full daily process is
     * delegated; otherwise obligations are calculated here, narrowed by id when one is given.
     */
    public Mono<ServerResponse> updateFinanceChargesByDiary(ServerRequest serverRequest) {
            String requestDate = serverRequest.queryParam("executionDate")
                .orElse(LocalDate.now().toString());
            // A missing executionDate falls back to today's ISO date. A value not in yyyy-MM-dd
            // throws here, before any reactive chain exists, so the onErrorResume handlers below
            // never see it.
            LocalDate processDate = LocalDate.parse(requestDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            String obligationId = serverRequest.queryParam("id").orElse("");
            String flag = serverRequest.queryParam("flag").orElse("");
            // Any value other than a case-insensitive "true" makes Boolean.parseBoolean return
            // false, so recalculation is off unless asked for.
            String recalculate = serverRequest.queryParam("recalculate").orElse("false");

        if (flag.isEmpty() && obligationId.isEmpty()) {
            // Delegates the whole day's processing; the status of the returned process log decides
            // the reply.
            return createProcessDailyFinanceChargeUseCase.processDailyFinanceCharge(processDate, meshClosingHourParameter,Boolean.parseBoolean(recalculate))
                    .flatMap(processLogV2 -> {
                        // Only FINISHED_OK and INITIATED map to HTTP 200 bodies; every other
                        // status is reported as a failure with HTTP 500.
                        if (processLogV2.getProcessStatus ().equals (FINISHED_OK_STATUS)) {
                            return bodyBuilder().bodyValue(new Response<>(
                                    "Proceso_exitoso ",
                                    HttpStatus.OK));
                        } else if (processLogV2.getProcessStatus ().equals(INITIAL_STATUS)) {
                            return bodyBuilder().bodyValue(new Response<>(
                                    "Ejecutandose ",
                                    HttpStatus.OK));
                        } else {
                            return ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR).contentType(MediaType.APPLICATION_JSON).bodyValue(new Response<>(
                                    "Proceso_fallido ",
                                    HttpStatus.INTERNAL_SERVER_ERROR));
                        }
                    })
                    .onErrorResume(throwable -> {
                        // Also catches errors raised while building the replies above, answering
                        // HTTP 500 with the throwable's string form in the body.
                        log.error(throwable.getMessage());
                        return ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR).contentType(MediaType.APPLICATION_JSON).bodyValue(
                                new Response<>("Proceso_fallido: " + throwable,
                                        HttpStatus.INTERNAL_SERVER_ERROR));
                    });
        }

        // Each calculated obligation passes validateFebruaryDays and is then re-emitted, so an
        // empty result from that check drops the obligation. Obligations are grouped by client id
        // with no cap on open groups, and each group is buffered and flattened on boundedElastic
        // threads. Each obligation is then calculated in its own transaction, so a failure rolls
        // back only that obligation's work but still ends the run with HTTP 500. Without an id,
        // reports are enqueued with the day before processDate as both start and end; for example,
        // a run for day 10 enqueues day 9 to day 9.
        return generateFinanceChargeUseCase.calculateDaily(processDate, obligationId, meshClosingHourParameter)
                   .flatMap(calculationInfo -> generateFinanceChargeUseCase.validateFebruaryDays(calculationInfo, processDate)
                           .flatMap(unused -> Mono.just(calculationInfo)))
                    .groupBy(calculationInfo -> calculationInfo.getObligation().getClientId(), Integer.MAX_VALUE)
                    .publishOn(Schedulers.boundedElastic())
                    .flatMap(groupedFlux -> groupedFlux
                            .collectList()
                            .flatMapMany(Flux::fromIterable))
                    .flatMap(calculationInfo -> generateFinanceChargeUseCase.calculateByObligation(calculationInfo)
                            .transform(transactionalOperator::transactional))
                    .collectList()
                    .flatMap(obligations -> obligationId.isEmpty() ? enqueueDailyFinanceChargeUseCase.enqueueAllDailyReports(processDate.minusDays(1), processDate.minusDays(1))
                        .thenReturn(obligations) : Mono.just(obligations))
                    .flatMap(obligations -> bodyBuilder().bodyValue(new Response<>("Proceso_exitoso ", HttpStatus.OK))
                    )
                    .onErrorResume(throwable -> {
                        // Only the message is logged; the response body carries the throwable's
                        // full string form.
                        log.error(throwable.getMessage());
                        return ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR).contentType(MediaType.APPLICATION_JSON).bodyValue(
                                new Response<>("Proceso_fallido: " + throwable,
                                        HttpStatus.INTERNAL_SERVER_ERROR));
                    });
    }

    @NonNull
    public Mono<ServerResponse> updateAmortizationRate(ServerRequest serverRequest) {

        // A missing id yields null, which is passed on to the use case. A non-numeric id makes
        // Long.valueOf throw before the reactive chain starts, outside onErrorResume.
        Long obligationId = serverRequest.queryParam("id")
                                    .map(Long::valueOf)
                                    .orElse(null);

        // On success the obligation itself is the body, not wrapped in Response. On error the body
        // is a Response holding only the exception message.
        return recalculateObligationUseCase.recalculateAmortizationRateById(obligationId)
                                                      .flatMap(obligation -> ServerResponse.ok()
                                                                                                 .bodyValue(obligation))
                                                      .onErrorResume(throwable -> ServerResponse.status(HttpStatus.INTERNAL_SERVER_ERROR)
                                                                                                        .contentType(MediaType.APPLICATION_JSON)
                                                                                                        .bodyValue(new Response<>(throwable.getMessage(),
                                                                                                                                     HttpStatus.INTERNAL_SERVER_ERROR)));
    }
}
