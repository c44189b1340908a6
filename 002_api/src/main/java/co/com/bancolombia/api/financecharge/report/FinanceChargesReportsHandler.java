/*
 * Handles the finance-charge report HTTP requests. Each method reads query parameters, turns them
 * into dates, a type id or an obligation id, calls one use case, and wraps the outcome in a
 * Response body. The three daily endpoints share typeKey to turn the type string into the numeric
 * id the use cases take. Parsing runs synchronously when the handler is invoked, so a bad
 * parameter throws before any reactive pipeline exists. Conciliation and account-status results
 * are sorted in descending order and returned as one list.
 */
package co.com.bancolombia.api.financecharge.report;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.model.financecharge.conciliationreport.AccountStatus;
import co.com.bancolombia.model.financecharge.conciliationreport.ConciliationReport;
import co.com.bancolombia.usecase.financecharge.conciliationreport.GenerateAccountStatusUseCase;
import co.com.bancolombia.usecase.financecharge.conciliationreport.GenerateConciliationReportUseCase;
import co.com.bancolombia.usecase.financecharge.dailyreport.EnqueueDailyFinanceChargeUseCase;
import co.com.bancolombia.usecase.financecharge.dailyreport.GenerateDailyReportUseCase;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Map;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Component
@RequiredArgsConstructor
@Slf4j
public class FinanceChargesReportsHandler extends GenericHandler {
    /**
     * Names of the date-range query parameters, shared by the three daily endpoints.
     */
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";

    private final GenerateDailyReportUseCase generateDailyReportUseCase;
    private final GenerateConciliationReportUseCase generateConciliationReportUseCase;
    private final GenerateAccountStatusUseCase generateAccountStatusUseCase;
    private final EnqueueDailyFinanceChargeUseCase enqueueDailyFinanceChargeUseCase;

    /**
     * Maps each accepted type string to its id. Map.of maps reject null lookups, which is why type
     * defaults to an empty string rather than null.
     */
    private final Map<String, Integer> typeKey = Map.of(
            DailyReportConstants.AMORTIZATION, DailyReportConstants.AMORTIZATION_ID,
            DailyReportConstants.REMUNERATIVE, DailyReportConstants.REMUNERATIVE_ID,
            DailyReportConstants.MORATORIUM, DailyReportConstants.MORATORIUM_ID
    );

    /**
     * Process to generate daily report.
     *
     * @param serverRequest the request.
     * @return bodyBuilder with data.
     */
    @NonNull
    public Mono<ServerResponse> generateDailyReport(ServerRequest serverRequest) {
        String type = serverRequest.queryParam("type").orElse("");
        // Both dates are required here. orElseThrow raises NoSuchElementException when a date is
        // absent, and parsing throws DateTimeParseException unless it has the yyyy-MM-dd form.
        // Either failure happens before the type is checked.
        LocalDate startDate = LocalDate.parse(serverRequest.queryParam(START_DATE).orElseThrow(),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE));
        LocalDate endDate = LocalDate.parse(serverRequest.queryParam(END_DATE).orElseThrow(),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE));

        // A missing or unknown type has no id and is answered with 400, before the use case runs.
        Integer typeId = typeKey.get(type);
        if (typeId == null) {
            // The invalid value is echoed in the message, so an omitted type gives text that ends
            // right after the colon.
            return ServerResponse.status(HttpStatus.BAD_REQUEST).contentType(MediaType.APPLICATION_JSON)
                    .bodyValue(new Response<>("Tipo de reporte no válido: " + type, HttpStatus.BAD_REQUEST));
        }

        // then() waits for generation to complete and discards its value. A use-case error
        // propagates instead of the success body, which is subscribed only after completion.
        return generateDailyReportUseCase.generateDailyReport(startDate, endDate, typeId, type)
                .then(bodyBuilder().bodyValue(new Response<>(
                        "proceso exitoso",
                        HttpStatus.OK))
                );
    }

    /**
     * Enqueue to generate daily report async.
     *
     * @param serverRequest the request.
     * @return bodyBuilder with data.
     */
    @NonNull
    public Mono<ServerResponse> enqueueDailyReport(ServerRequest serverRequest) {
        // Parsing and type validation match generateDailyReport; only the use case called differs.
        String type = serverRequest.queryParam("type").orElse("");
        LocalDate startDate = LocalDate.parse(serverRequest.queryParam(START_DATE).orElseThrow(),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE));
        LocalDate endDate = LocalDate.parse(serverRequest.queryParam(END_DATE).orElseThrow(),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE));

        Integer typeId = typeKey.get(type);
        if (typeId == null) {
            return ServerResponse.status(HttpStatus.BAD_REQUEST).contentType(MediaType.APPLICATION_JSON)
                    .bodyValue(new Response<>("Tipo de reporte no válido: " + type, HttpStatus.BAD_REQUEST));
        }

        // Answers once the enqueue step completes, so the 200 confirms queuing, not that the
        // report was generated.
        return enqueueDailyFinanceChargeUseCase.enqueueDailyReport(startDate, endDate, typeId, type)
                .then(bodyBuilder().bodyValue(new Response<>(
                        "Proceso encolado",
                        HttpStatus.OK)));
    }

    /**
     * Process for validate daily report.
     *
     * @param serverRequest the request.
     * @return bodyBuilder with data.
     */
    public @NonNull Mono<ServerResponse> validateDailyReport(ServerRequest serverRequest) {
        String type = serverRequest.queryParam("type").orElse("");
        // Unlike the other daily endpoints, missing dates default to today in the server's default
        // time zone.
        LocalDate startDate = LocalDate.parse(serverRequest.queryParam(START_DATE).orElse(LocalDate.now().toString()),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE));
        LocalDate endDate = LocalDate.parse(serverRequest.queryParam(END_DATE).orElse(LocalDate.now().toString()),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE));

        // A missing or unknown type has no id and no charges, so it validates as FALSE.
        Integer typeId = typeKey.get(type);

        // A null typeId is passed through as is. If the use case completes empty, flatMap never
        // runs and no ServerResponse is emitted.
        return generateDailyReportUseCase.validateDailyReport(startDate, endDate, typeId)
                .flatMap(isValid -> {
                    if (Boolean.FALSE.equals(isValid)) {
                        Response<Boolean> responseBad =
                                new Response<>(Boolean.FALSE, HttpStatus.BAD_REQUEST);
                        // Puts the no-data text in the response's message list so the caller sees
                        // why validation failed.
                        responseBad.getMessage().add(DailyReportConstants.VALIDATE_EMPTY_DATA);
                        return ServerResponse.status(HttpStatus.BAD_REQUEST)
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(responseBad);
                    }
                    // Any result other than FALSE is answered with TRUE and 200.
                    return bodyBuilder().bodyValue(new Response<>(Boolean.TRUE, HttpStatus.OK));
                });
    }

    /**
     * Generate conciliation report.
     *
     * @param serverRequest the request.
     * @return bodyBuilder with data.
     */
    public @NonNull Mono<ServerResponse> generateConciliationReport(ServerRequest serverRequest) {
        // process_date is optional and defaults to today; a value not in yyyy-MM-dd form throws
        // DateTimeParseException.
        String requestDate = serverRequest.queryParam("process_date").orElse(LocalDate.now().toString());
        LocalDate processDate = LocalDate.parse(requestDate, DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE));
        // sort buffers every row before emitting, by id descending, and a null id would make the
        // comparator throw NullPointerException. An empty result still gives an empty list with
        // 200.
        return generateConciliationReportUseCase.generateReport(processDate)
                .sort(Comparator.comparing(ConciliationReport::getId).reversed())
                .collectList()
                .flatMap(conciliationReport -> bodyBuilder().bodyValue(new Response<>(
                        conciliationReport,
                        HttpStatus.OK)));
    }

    /**
     * Generate account states.
     *
     * @param serverRequest the request.
     * @return bodyBuilder with data.
     */
    public @NonNull Mono<ServerResponse> generateAccountStates(ServerRequest serverRequest) {
        String obligationIdParam = serverRequest.queryParam("obligation_id").orElse("");
        // An absent or empty obligation_id reaches the use case as null. "123" becomes 123L, while
        // "12a" throws NumberFormatException before the use case is called.
        Long obligationId = !obligationIdParam.isEmpty() ? Long.parseLong(obligationIdParam) : null;
        // Sorted by date descending so the latest status comes first; a null date would throw in
        // the comparator.
        return generateAccountStatusUseCase.getAccountStatusByObligation(obligationId)
                .sort(Comparator.comparing(AccountStatus::getDate).reversed())
                .collectList()
                .flatMap(accountStatus -> bodyBuilder().bodyValue(new Response<>(accountStatus, HttpStatus.OK)));
    }


}
