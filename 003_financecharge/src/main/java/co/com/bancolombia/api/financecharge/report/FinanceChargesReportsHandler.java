/*
 * Serves the finance-charge report endpoints: daily reports per charge type with their queueing
 * and validation, the conciliation report, account statements, and a report file that is
 * generated, uploaded to S3 and handed to a download service. Query parameters carry dates in
 * DailyReportConstants.FORMAT_DATE and a type name, which typeKey turns into the numeric id the
 * use cases expect. Most methods answer once their use case completes; generateReport instead
 * starts its work in the background and answers at once.
 */
package co.com.bancolombia.api.financecharge.report;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.api.financecharge.report.online.DailyReportJasperService;
import co.com.bancolombia.model.financecharge.conciliationreport.AccountStatus;
import co.com.bancolombia.model.financecharge.gateways.DownLoadReportS3ConsumerService;
import co.com.bancolombia.usecase.financecharge.conciliationreport.GenerateAccountStatusUseCase;
import co.com.bancolombia.usecase.financecharge.conciliationreport.GenerateConciliationReportUseCase;
import co.com.bancolombia.usecase.financecharge.dailyreport.EnqueueDailyFinanceChargeUseCase;
import co.com.bancolombia.usecase.financecharge.dailyreport.GenerateDailyReportUseCase;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;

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
     * Query parameter names shared by every date-range endpoint.
     */
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";

    private final GenerateDailyReportUseCase generateDailyReportUseCase;
    private final GenerateConciliationReportUseCase generateConciliationReportUseCase;
    private final GenerateAccountStatusUseCase generateAccountStatusUseCase;
    private final EnqueueDailyFinanceChargeUseCase enqueueDailyFinanceChargeUseCase;

    private final DailyReportJasperService dailyReportJasperService;
    private final DownLoadReportS3ConsumerService downLoadReportS3ConsumerService;

    /**
     * Maps the three accepted type names to their numeric ids; Map.of makes it immutable, and get
     * on any other name returns null. Every caller defaults a missing type to the empty string, so
     * no null key reaches get.
     */
    private final Map<String, Integer> typeKey = Map.of(
            DailyReportConstants.AMORTIZATION, DailyReportConstants.AMORTIZATION_ID,
            DailyReportConstants.REMUNERATIVE, DailyReportConstants.REMUNERATIVE_ID,
            DailyReportConstants.MORATORIUM, DailyReportConstants.MORATORIUM_ID
    );

    @NonNull
    public Mono<ServerResponse> generateReport(ServerRequest request) {
        // Both dates are required: a missing parameter throws NoSuchElementException from
        // orElseThrow and a badly formatted one throws DateTimeParseException, both before any
        // reactive work starts.
        LocalDate startDate = LocalDate.parse(request.queryParam(START_DATE)
                .orElseThrow(), DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE));
        LocalDate endDate = LocalDate.parse(request.queryParam(END_DATE)
                .orElseThrow(), DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE));

        // Null when the Channel_ref header is absent; it is passed on to the download service as
        // is.
        String channelRef = request.headers().firstHeader("Channel_ref");

        // The pipeline is subscribed here and not returned, so it runs detached from the request:
        // each generated report file is uploaded to S3 and then passed to the download service
        // under a fresh random UUID, and errors in any step never reach the caller.
        dailyReportJasperService.generateReport(startDate, endDate, request.queryParam("type").orElse(""))
                .flatMap(dailyReportJasperService::uploadFilesS3)
                .flatMap(reportFile -> downLoadReportS3ConsumerService
                        .downLoadReportS3(channelRef, UUID.randomUUID().toString(), reportFile.fileName())
                        .then()).subscribe();

        // Answers 200 with an empty body as soon as the background work has been started, whatever
        // its outcome.
        return ServerResponse.ok().build();
    }

    @NonNull
    public Mono<ServerResponse> generateDailyReport(ServerRequest serverRequest) {

        String type = serverRequest.queryParam("type").orElse("");
        // Unlike validateDailyReport, both dates are mandatory here and missing ones throw.
        LocalDate startDate = LocalDate.parse(
                serverRequest.queryParam(START_DATE)
                        .orElseThrow(),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE)
        );
        LocalDate endDate = LocalDate.parse(
                serverRequest.queryParam(END_DATE)
                        .orElseThrow(),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE)
        );

        // An unknown or missing type makes get return null, which is answered with 400.
        Integer typeId = typeKey.get(type);
        if (typeId == null) {
            return ServerResponse.status(HttpStatus.BAD_REQUEST).contentType(MediaType.APPLICATION_JSON)
                    .bodyValue(new Response<>("Tipo de reporte no válido: " + type, HttpStatus.BAD_REQUEST));
        }

        // then discards whatever the use case emits and sends the fixed success message only after
        // it completes; an error propagates without being mapped to a response here.
        return generateDailyReportUseCase.generateDailyReport(startDate, endDate, typeId, type)
                .then(this.bodyBuilder()
                        .bodyValue(new Response<>("proceso exitoso", HttpStatus.OK)
                        )
                );
    }

    @NonNull
    public Mono<ServerResponse> enqueueDailyReport(ServerRequest serverRequest) {

        String type = serverRequest.queryParam("type").orElse("");
        LocalDate startDate = LocalDate.parse(
                serverRequest.queryParam(START_DATE)
                        .orElseThrow(),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE)
        );
        LocalDate endDate = LocalDate.parse(
                serverRequest.queryParam(END_DATE)
                        .orElseThrow(),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE)
        );

        // An empty type enqueues every report type for the range; otherwise only the named type is
        // enqueued, with its id looked up in typeKey.
        if (type.isEmpty()) {
            return enqueueDailyFinanceChargeUseCase.enqueueAllDailyReports(startDate, endDate)
                    .then(this.bodyBuilder()
                            .bodyValue(new Response<>("Proceso encolado", HttpStatus.OK)
                            )
                    );
        } else return enqueueDailyFinanceChargeUseCase.enqueueDailyReport(startDate, endDate, typeKey.get(type), type)
                .then(this.bodyBuilder()
                        .bodyValue(new Response<>("Proceso encolado", HttpStatus.OK)
                        )
                );

    }

    @NonNull
    public Mono<ServerResponse> validateDailyReport(ServerRequest serverRequest) {
        final String type = serverRequest.queryParam("type").orElse("");

        // Missing dates default to today, so the check covers only the current day when neither is
        // given.
        LocalDate startDate = LocalDate.parse(
                serverRequest.queryParam(START_DATE)
                        .orElse(LocalDate.now().toString()),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE)
        );

        LocalDate endDate = LocalDate.parse(
                serverRequest.queryParam(END_DATE)
                        .orElse(LocalDate.now().toString()),
                DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE)
        );

        // A missing or unknown type has no id and no charges, so it validates as FALSE.
        Integer typeId = typeKey.get(type);

        return generateDailyReportUseCase.validateDailyReport(startDate, endDate, typeId)
                .flatMap(isValid -> {
                    // Only an explicit FALSE is rejected, with VALIDATE_EMPTY_DATA added to the
                    // Response's message list before it is sent with a 400; any other value gets a
                    // 200 carrying TRUE.
                    if (Boolean.FALSE.equals(isValid)) {
                        Response<Boolean> responseBad = new Response<>(Boolean.FALSE, HttpStatus.BAD_REQUEST);
                        responseBad.getMessage()
                                .add(DailyReportConstants.VALIDATE_EMPTY_DATA);
                        return ServerResponse.status(HttpStatus.BAD_REQUEST)
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(responseBad);
                    } else {
                        return this.bodyBuilder()
                                .bodyValue(new Response<>(Boolean.TRUE, HttpStatus.OK));
                    }
                });
    }

    @NonNull
    public Mono<ServerResponse> generateConciliationReport(ServerRequest serverRequest) {
        // process_date defaults to today; the false flag is passed unchanged to the conciliation
        // use case and the report is returned in the Response body.
        var requestDate = serverRequest.queryParam("process_date").orElse(LocalDate.now().toString());
        LocalDate processDate = LocalDate.parse(requestDate, DateTimeFormatter.ofPattern(DailyReportConstants.FORMAT_DATE));
        return this.generateConciliationReportUseCase.generateReport(processDate, false)
                .flatMap(conciliationReport -> this.bodyBuilder()
                        .bodyValue(new Response<>(conciliationReport, HttpStatus.OK)));
    }

    @NonNull
    public Mono<ServerResponse> generateAccountStates(ServerRequest serverRequest) {
        String obligationIdParam = serverRequest.queryParam("obligation_id").orElse("");
        // An empty or absent obligation_id passes null to the use case; a non-numeric value throws
        // NumberFormatException before the chain.
        Long obligationId = !obligationIdParam.isEmpty() ? Long.parseLong(obligationIdParam) : null;

        // Statements are sorted by date, newest first, and collected into one list, so the body is
        // sent only after the use case's Flux completes; a null date would make the comparator
        // throw.
        return generateAccountStatusUseCase.getAccountStatusByObligation(obligationId)
                .sort(Comparator.comparing(AccountStatus::getDate).reversed())
                .collectList()
                .flatMap(accountStatus -> this.bodyBuilder()
                        .bodyValue(new Response<>(accountStatus, HttpStatus.OK)));
    }
}
