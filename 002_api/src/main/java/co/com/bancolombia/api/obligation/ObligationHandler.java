/*
 * Exposes obligation operations as Spring WebFlux functional handler methods. Most methods read
 * path variables, query parameters or a JSON body from the ServerRequest, build a filter or
 * request object from them, call one of seven injected use cases and wrap the results in a
 * ServerResponse. Paged listings zip the collected page with a separate count call into a Response
 * that carries both. The lookup endpoints answer 200 with the list or 400 with the caught
 * throwable. The handler holds no mutable state, and query parameters are parsed eagerly before
 * each reactive chain is assembled, so a malformed number or date is thrown directly instead of
 * reaching onErrorResume.
 */
package co.com.bancolombia.api.obligation;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.model.invoiceheader.InvoiceHeader;
import co.com.bancolombia.model.obligation.DisbursementDetail;
import co.com.bancolombia.model.obligation.filter.ObligationFilter;
import co.com.bancolombia.model.obligation.obligationsforinstructionapp.ObligationsForInstructionApplicationRequest;
import co.com.bancolombia.model.obligation.viewoblitaioninfo.FilterViewObligationInfo;
import co.com.bancolombia.model.paymentapplication.PaymentApplication;
import co.com.bancolombia.usecase.obligation.CreateObligationUseCase;
import co.com.bancolombia.usecase.obligation.UpdateObligationByDisbursementUseCase;
import co.com.bancolombia.usecase.obligation.detail.CreateHistoricalObligationUseCase;
import co.com.bancolombia.usecase.obligation.report.GenerateObligationsReportUseCase;
import co.com.bancolombia.usecase.obligation.search.ObligationSearchUseCase;
import co.com.bancolombia.usecase.obligation.search.SearchObligationByHolderUseCase;
import co.com.bancolombia.usecase.obligation.search.viewobligationinfo.FindViewObligationInfoUseCase;

import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

/**
 * Lombok generates a constructor taking every final use-case field, so Spring wires all seven use
 * cases when it creates this component; adding a final field adds a constructor argument.
 */
@RequiredArgsConstructor
@Component
public class ObligationHandler extends GenericHandler  {

    /**
     * Default page used only by getFilter and findObligationsForInstructionApplication; the other
     * paged endpoints fall back to the literal "0", so the two families start counting pages
     * differently.
     */
    private static final String DEFAULT_PAGE = "1";
    private static final String RESPONSE_SUCCESS_CONTROLM = "Proceso_exitoso";
    private static final String RESPONSE_ERROR_CONTROLM = "Proceso_fallido";
    /**
     * Size fallback used only by getFilter, so an unpaged obligation search asks for up to this
     * many rows in one page.
     */
    private static final String DEFAULT_MAX_SIZE = "1000000";
    /**
     * Serves as both a query parameter name and a path variable name, depending on the method that
     * reads it.
     */
    private static final String DOCUMENT_NUMBER = "documentNumber";
    private static final String FILTER = "filter";
    private static final String DOCUMENT_PROVIDER = "documentProvider";
    private final GenerateObligationsReportUseCase generateObligationsReportUseCase;
    private final SearchObligationByHolderUseCase searchObligationByHolderUseCase;
    private final FindViewObligationInfoUseCase findViewObligationInfoUseCase;
    private final CreateObligationUseCase createObligationUseCase;
    private final CreateHistoricalObligationUseCase createHistoricalObligationUseCase;
    private final UpdateObligationByDisbursementUseCase updateObligationUseCase;
    private final ObligationSearchUseCase obligationSearchUseCase;

    /**
     * Decodes the body into a DisbursementDetail and ignores whatever the use case emits,
     * answering with an empty body once creation completes; an empty request body yields no
     * response element at all.
     */
    public Mono<ServerResponse> createObligation(ServerRequest serverRequest) {
        return serverRequest.bodyToMono(DisbursementDetail.class)
                .flatMap(createObligationUseCase::createObligations)
                .flatMap(result -> bodyBuilder().build());
    }

    @NonNull
    public Mono<ServerResponse> getObligationsReport(ServerRequest serverRequest) {
        // Integer.parseInt runs before the chain exists, so a non-numeric page or size throws here
        // rather than becoming a reactive error.
        Integer page = Integer.parseInt(serverRequest.queryParam("page").orElse("0"));
        Integer size = Integer.parseInt(serverRequest.queryParam("size").orElse("10"));
        // The fallback is today's date turned into ISO text and parsed straight back, so an absent
        // date means today in the system zone; LocalDate.now() is evaluated even when the
        // parameter is present, because orElse takes its argument eagerly.
        LocalDate paymentDate = LocalDate.parse(serverRequest.queryParam("date")
                .orElse(LocalDate.now().toString()));
        // An absent document number becomes the text "0", which is passed on unchanged both to the
        // report query and to the count.
        String documentNumber = serverRequest.queryParam("document-number").orElse("0");

        // The collected page and the count are zipped, so the response is built only after both
        // complete; if either completes empty, the zip is empty and no response is produced.
        return generateObligationsReportUseCase.getObligationsReportByDateAndDocument(page, size, PaymentApplication
                .builder()
                .paymentDate(paymentDate)
                .clientDocument(documentNumber)
                .build())
            .collectList()
            .zipWith(generateObligationsReportUseCase.getCount(documentNumber))
            .flatMap(viewObligationReports -> bodyBuilder().bodyValue(new Response<>(
                    viewObligationReports.getT1(), HttpStatus.OK, viewObligationReports.getT2())
                )
            );
    }

    @NonNull
    public Mono<ServerResponse> getObligationsReportExpired(ServerRequest serverRequest) {

        // Same date defaulting as getObligationsReport, but there is no paging and no count, so
        // the Response carries only the list.
        LocalDate paymentDate = LocalDate.parse(serverRequest.queryParam("date")
                .orElse(LocalDate.now().toString()));
        String documentNumber = serverRequest.queryParam("document-number").orElse("0");

        return generateObligationsReportUseCase.getObligationsExpired(PaymentApplication
                .builder()
                .paymentDate(paymentDate)
                .clientDocument(documentNumber)
                .build())
            .collectList()
            .flatMap(viewObligationReports -> bodyBuilder().bodyValue(new Response<>(
                    viewObligationReports, HttpStatus.OK)
                )
            );
    }

    @NonNull
    public Mono<ServerResponse> getPayersOfObligation(ServerRequest serverRequest) {
        Integer page = Integer.parseInt(serverRequest.queryParam("page").orElse("0"));
        Integer size = Integer.parseInt(serverRequest.queryParam("size").orElse("10"));
        // A filter such as "ab" becomes "ab%", a prefix pattern; when the parameter is absent,
        // null is passed so the use case gets no pattern at all.
        String filter = serverRequest.queryParam(FILTER)
            .map(s -> s + "%")
            .orElse(null);
        return findViewObligationInfoUseCase.findAllPayersOfObligation(page, size, filter)
            .collectList()
            .flatMap(payersObligation -> bodyBuilder().bodyValue(payersObligation));
    }

    @NonNull
    public Mono<ServerResponse> searchObligationByObligationNumbers(ServerRequest serverRequest) {
        // A path value like "A,B" yields the immutable list [A, B]; String.split drops trailing
        // empty tokens, so "A,B," gives the same list.
        List<String> obligationNumbers = List.of(serverRequest.pathVariable("obligationNumbers").split(","));
        // Only errors from the use case or response building reach onErrorResume, which delegates
        // to the inherited errorResponse.
        return obligationSearchUseCase.findByObligationNumbers(obligationNumbers)
                .collectList()
                .map(obligations -> new Response<>(obligations, HttpStatus.OK))
                .flatMap(data -> bodyBuilder().bodyValue(data))
                .onErrorResume(this::errorResponse);
    }

    @NonNull
    public Mono<ServerResponse> getNumbersObligation(ServerRequest serverRequest) {

        // documentProvider and documentPayer stay null when absent, while page and size default to
        // 0 and 10 and the filter gets the trailing "%".
        ObligationFilter obligationFilter = ObligationFilter.builder()
                .documentProvider(serverRequest.queryParam(DOCUMENT_PROVIDER).orElse(null))
                .documentPayer(serverRequest.queryParam("documentPayer").orElse(null))
                .page(Integer.parseInt(serverRequest.queryParam("page").orElse("0")))
                .size(Integer.parseInt(serverRequest.queryParam("size").orElse("10")))
                .filter(serverRequest.queryParam(FILTER).map(s -> s + "%").orElse(null))
                .build();
        return searchObligationByHolderUseCase.findNumberObligation(obligationFilter)
                .collectList()
                .flatMap(numberObligations -> bodyBuilder().bodyValue(numberObligations));
    }

    @NonNull
    public Mono<ServerResponse> getNumberInvoicesOfObligation(ServerRequest serverRequest) {

        // Same filter shape as getNumbersObligation without documentPayer, answered by the report
        // use case instead of the holder search.
        ObligationFilter obligationFilter = ObligationFilter.builder()
                .documentProvider(serverRequest.queryParam(DOCUMENT_PROVIDER).orElse(null))
                .page(Integer.parseInt(serverRequest.queryParam("page").orElse("0")))
                .size(Integer.parseInt(serverRequest.queryParam("size").orElse("10")))
                .filter(serverRequest.queryParam(FILTER).map(s -> s + "%").orElse(null))
                .build();

        return generateObligationsReportUseCase.findNumberInvoices(obligationFilter)
                .collectList()
                .flatMap(numberInvoicesOfObligation -> bodyBuilder()
                        .bodyValue(numberInvoicesOfObligation));
    }

    @NonNull
    public Mono<ServerResponse> getProvidersOfObligation(ServerRequest serverRequest) {
        Integer page = Integer.parseInt(serverRequest.queryParam("page").orElse("0"));
        Integer size = Integer.parseInt(serverRequest.queryParam("size").orElse("10"));
        String filter = serverRequest.queryParam(FILTER)
                .map(s -> s + "%")
                .orElse(null);
        return generateObligationsReportUseCase.findAllProvidersOfObligation(page, size, filter)
                .collectList()
                .flatMap(providersOfObligation -> bodyBuilder()
                        .bodyValue(providersOfObligation));
    }

    @NonNull
    public Mono<ServerResponse> getHoldersOfObligation(ServerRequest serverRequest) {
        // Takes no parameters and returns every holder the use case emits as a plain list with no
        // Response wrapper.
        return generateObligationsReportUseCase.findAllHolderOfObligation()
                .collectList()
                .flatMap(holdersOfObligation -> bodyBuilder()
                        .bodyValue(holdersOfObligation));
    }

    /**
     * Builds the search filter for filterObligationSearch: an empty or absent text parameter
     * becomes null, and a list parameter is split on commas only when non-empty.
     */
    private FilterViewObligationInfo getFilter(ServerRequest serverRequest) {

        // Missing parameters default to empty strings so the isEmpty checks below can pick null
        // without separate presence tests.
        String netDueDate = serverRequest.queryParam("netDueDate").orElse("");
        String totalDueDate = serverRequest.queryParam("totalDueDate").orElse("");
        String documentsPayer = serverRequest.queryParam("nitPayer").orElse("");
        String invoicesNumber = serverRequest.queryParam("invoiceNumber").orElse("");
        String obligationsNumber = serverRequest.queryParam("obligationNumber").orElse("");
        String maintenanceType = serverRequest.queryParam("code_type").orElse("");
        // An empty code_type turns into null so that absent and blank mean the same thing to the
        // filter.
        maintenanceType = !maintenanceType.isEmpty() ? maintenanceType : null;

        // Each split helper reads its query parameter again instead of reusing the local string,
        // so a helper and its local variable must name the same parameter.
        var filterViewObligationInfoBuilder = FilterViewObligationInfo.builder()
                .netDueDate(!netDueDate.isEmpty() ? LocalDate.parse(netDueDate) : null)
                .totalDueDate(!totalDueDate.isEmpty() ? LocalDate.parse(totalDueDate) : null)
                .idProduct(Integer.valueOf(serverRequest.queryParam("idProduct").orElse("0")))
                .invoiceNumber(!invoicesNumber.isEmpty() ? splitInvoicesNumber(serverRequest) : null)
                .obligationNumber(!obligationsNumber.isEmpty() ? splitObligationNumber(serverRequest) : null)
                .documentPayer(!documentsPayer.isEmpty() ? splitDocumentPayer(serverRequest) : null)
                .page(Integer.parseInt(serverRequest.queryParam("page").orElse(DEFAULT_PAGE)))
                .size(Integer.parseInt(serverRequest.queryParam("size").orElse(DEFAULT_MAX_SIZE)))
                .maintenanceType(maintenanceType);

        // These three parameters are set only when present; a present but empty value explicitly
        // sets null, while an absent one leaves the builder untouched.
        serverRequest.queryParam("documentClient")
                .ifPresent(s -> filterViewObligationInfoBuilder.documentClient(!s.isEmpty() ? splitDocumentClient(serverRequest) : null));

        serverRequest.queryParam(DOCUMENT_PROVIDER)
                .ifPresent(s -> filterViewObligationInfoBuilder.documentProvider(!s.isEmpty() ? splitDocumentProvider(serverRequest) : null));

        // Parsing happens inside ifPresent, so a token such as "x" in "5,x" makes Long.valueOf
        // throw from getFilter before the search starts.
        serverRequest.queryParam("idMaintenance")
                .ifPresent(s -> filterViewObligationInfoBuilder.idMaintenance(!s.isEmpty() ? splitMaintenanceId(serverRequest) : null));

        return filterViewObligationInfoBuilder.build();

    }

    @NonNull
    public Mono<ServerResponse> filterObligationSearch(ServerRequest serverRequest) {

        // The same filter object drives both the page query and the count query, so the two always
        // see the same criteria.
        FilterViewObligationInfo filterViewObligationInfo = getFilter(serverRequest);

        return searchObligationByHolderUseCase.findObligationByParams(filterViewObligationInfo)
                .collectList()
                .zipWith(searchObligationByHolderUseCase.getCountObligations(filterViewObligationInfo))
                .flatMap(values -> bodyBuilder().bodyValue(new Response<>(
                        values.getT1(), HttpStatus.OK, values.getT2())
                    )
                );
    }


    /**
     * Decodes an InvoiceHeader body, collects every obligation the rejection update emits into one
     * list and returns it with status OK.
     */
    public Mono<ServerResponse> cancelByDisbursement(ServerRequest serverRequest) {
        return serverRequest.bodyToMono(InvoiceHeader.class)
                .flatMap(data ->  updateObligationUseCase.updateObligationsRejectionUseCase(data)
                        .collectList())
                .flatMap(result -> bodyBuilder().bodyValue(new Response<>(result, HttpStatus.OK)));
    }

    public Mono<ServerResponse> validateIfExistObligationsByDisbursement(ServerRequest serverRequest) {
        // The applicationNumber path variable is passed through without parsing, and whatever
        // single result the use case emits is wrapped in a Response.
        return obligationSearchUseCase.validateIfExistObligationsByDisbursement(serverRequest.pathVariable("applicationNumber"))
                .flatMap(result -> bodyBuilder().bodyValue(new Response<>(result, HttpStatus.OK)));
    }

    /**
     * Splits a comma-separated list; "A,,B" gives [A, "", B] because inner empty tokens are kept,
     * while trailing ones are dropped.
     */
    private List<String> splitInvoicesNumber(ServerRequest serverRequest) {
        return Arrays.stream(serverRequest.queryParam("invoiceNumber").orElse("").split(","))
                .collect(Collectors.toList());
    }

    private List<String> splitObligationNumber(ServerRequest serverRequest) {
        return Arrays.stream(serverRequest.queryParam("obligationNumber").orElse("").split(","))
                .collect(Collectors.toList());
    }

    private List<String> splitDocumentPayer(ServerRequest serverRequest) {
        return Arrays.stream(serverRequest.queryParam("nitPayer").orElse("").split(","))
                .collect(Collectors.toList());
    }

    private List<String> splitDocumentClient(ServerRequest serverRequest) {
        return Arrays.stream(serverRequest.queryParam("documentClient").orElse("").split(","))
                .collect(Collectors.toList());
    }

    private List<String> splitDocumentProvider(ServerRequest serverRequest) {
        return Arrays.stream(serverRequest.queryParam(DOCUMENT_PROVIDER).orElse("").split(","))
                .collect(Collectors.toList());
    }

    /**
     * Converts each comma token with Long.valueOf; "5,7" gives [5, 7], and any blank or
     * non-numeric inner token throws NumberFormatException.
     */
    private List<Long> splitMaintenanceId(ServerRequest serverRequest) {
        return Arrays.stream(serverRequest.queryParam("idMaintenance").orElse("").split(","))
                .map(Long::valueOf)
                .collect(Collectors.toList());
    }

    public Mono<ServerResponse> createHistoricalObligation(ServerRequest serverRequest){
        // Defaults to today's ISO date, which the yyyy-MM-dd pattern below parses back for
        // four-digit years.
        var requestDate = serverRequest.queryParam("executionDate").orElse(LocalDate.now().toString());
        // Parsing runs outside the chain, so a malformed executionDate throws here and is not
        // converted by the onErrorResume below.
        var creationDate = LocalDate.parse(requestDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));

        // then waits for the use case to complete and discards its elements, so success is
        // reported only after the whole run. Any failure is rewrapped as a TechnicalException
        // whose message is RESPONSE_ERROR_CONTROLM, " : " and the original message.
        return createHistoricalObligationUseCase.createHistoricalObligations(creationDate)
                .then(this.successResponse(RESPONSE_SUCCESS_CONTROLM))
                .onErrorResume(e -> this.errorResponse(new TechnicalException(RESPONSE_ERROR_CONTROLM+ " : "+ e.getMessage())));
    }

    private List<String> splitDocuments(ServerRequest serverRequest) {
        // An absent documents parameter becomes "", which splits into a list holding one empty
        // string rather than an empty list.
        return Arrays.stream(serverRequest.queryParam("documents").orElse("").split(","))
                .collect(Collectors.toList());
    }

    /**
     * Reads the DOCUMENT_NUMBER path variable, so it may only be called by routes that declare
     * that variable.
     */
    private List<String> splitPathDocuments(ServerRequest serverRequest) {
        return Arrays.stream(serverRequest.pathVariable(DOCUMENT_NUMBER).split(","))
                .collect(Collectors.toList());
    }

    // BUSCA OBLIGACIONES POR CLIENTE Y/O PROVEEDOR
    public Mono<ServerResponse> getObligationByHolder(ServerRequest serverRequest) {
        // The split documents go into an ObligationRequest and are read straight back; the
        // onErrorResume sits inside the inner flatMap, so only search and serialization errors
        // become a 400 whose body is the throwable.
        return Mono.just(splitDocuments(serverRequest))
                .flatMap(list -> Mono.just(ObligationRequest.builder().documents(list).build()))
                .flatMap(obligationRequest -> searchObligationByHolderUseCase.findObligationByHolder(obligationRequest.getDocuments()).collectList()
                        .flatMap(obligations ->  ServerResponse.ok()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(obligations))
                        .onErrorResume(throwable ->  ServerResponse.badRequest()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(throwable)
                        )
                );
    }

    /**
     * Same flow as getObligationByHolder, but the documents come from the path variable and go to
     * findObligationByDocument.
     */
    public Mono<ServerResponse> getObligationByDocument(ServerRequest serverRequest) {

        return Mono.just(splitPathDocuments(serverRequest))
                .flatMap(list -> Mono.just(ObligationRequest.builder().documents(list).build()))
                .flatMap(obligationRequest -> searchObligationByHolderUseCase.findObligationByDocument(obligationRequest.getDocuments()).collectList()
                        .flatMap(viewObligations ->  ServerResponse.ok()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(viewObligations)
                        )
                        .onErrorResume(throwable ->  ServerResponse.badRequest()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(throwable)
                        )
                );
    }

    /**
     * Identical to getObligationByDocument except that it calls findObligationByHolderDocument.
     */
    public Mono<ServerResponse> getObligationByDocuments(ServerRequest serverRequest) {

        return Mono.just(splitPathDocuments(serverRequest))
                .flatMap(list -> Mono.just(ObligationRequest.builder().documents(list).build()))
                .flatMap(obligationRequest -> searchObligationByHolderUseCase.findObligationByHolderDocument(obligationRequest.getDocuments()).collectList()
                        .flatMap(viewObligations ->  ServerResponse.ok()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(viewObligations)
                        )
                        .onErrorResume(throwable ->  ServerResponse.badRequest()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(throwable)
                        )
                );
    }

    /**
     * Only the first comma token is used, so "123,456" searches for "123" alone; the other three
     * criteria of the four-Optional findObligationByParams are passed as empty.
     */
    public Mono<ServerResponse> getObligationByDocumentNumber(ServerRequest serverRequest) {
        return Mono.just(splitPathDocuments(serverRequest))
                .flatMap(list -> Mono.just(ObligationRequest.builder().documentNumber(list.get(0)).build()))
                .flatMap(obligationRequest -> searchObligationByHolderUseCase.findObligationByParams(
                        Optional.of(obligationRequest.getDocumentNumber()), Optional.empty(), Optional.empty(), Optional.empty())
                        .collectList()
                        .flatMap(viewObligations ->  ServerResponse.ok()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(viewObligations)
                        )
                        .onErrorResume(throwable ->  ServerResponse.badRequest()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(throwable)
                        )
                );
    }

    /**
     * Each optional criterion becomes Optional.empty when its parameter is absent or blank, so the
     * use case gets only the criteria actually supplied.
     */
    public Mono<ServerResponse> getObligationByParams(ServerRequest serverRequest){
        var netDueDate = serverRequest.queryParam("netDueDate").orElse("");
        var totalDueDate = serverRequest.queryParam("totalDueDate").orElse("");
        var documentNumber = serverRequest.queryParam(DOCUMENT_NUMBER).orElse(null);
        var productModalitySequence = serverRequest.queryParam("productModalitySequence").orElse("");
        // A blank productModalitySequence maps to null; a non-numeric one throws here, before the
        // chain's onErrorResume can answer 400.
        Integer pms = productModalitySequence.isEmpty() ? null : Integer.parseInt(productModalitySequence);
        LocalDate ndd = netDueDate.isEmpty() ? null : LocalDate.parse(netDueDate);
        LocalDate tdd = totalDueDate.isEmpty() ? null : LocalDate.parse(totalDueDate);

        return searchObligationByHolderUseCase.findObligationByParams(
                        Optional.ofNullable(documentNumber),
                        Optional.ofNullable(pms),
                        Optional.ofNullable(ndd),
                        Optional.ofNullable(tdd))
                .collectList()
                .flatMap(viewObligations ->  ServerResponse.ok()
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(viewObligations)
                )
                .onErrorResume(throwable ->  ServerResponse.badRequest()
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(throwable)
                );

    }

    public Mono<ServerResponse> getObligationResumeByDocumentNumber(ServerRequest serverRequest) {
        // Unlike getObligationsReport, an absent document number stays an empty string here, and
        // an absent date sends a null payment date rather than today.
        String documentNumber = serverRequest.queryParam(DOCUMENT_NUMBER).orElse("");
        String date = serverRequest.queryParam("date").orElse("");
        // The use case yields a single resume value, so there is no collectList; use-case errors
        // become a 400 whose body is the throwable.
        return generateObligationsReportUseCase.getObligationResume(PaymentApplication.builder()
                        .paymentDate(!date.isEmpty() ? LocalDate.parse(date) : null)
                        .clientDocument(documentNumber)
                        .build())
                .flatMap(viewObligationResume ->  ServerResponse.ok()
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(viewObligationResume)
                )
                .onErrorResume(throwable ->  ServerResponse.badRequest()
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(throwable)
                );
    }

    /**
     * Absent or blank page and size become null rather than defaults, leaving the paging decision
     * to the use case.
     */
    public Mono<ServerResponse> findObligationsByClient(@NotNull ServerRequest serverRequest) {
        var document = serverRequest.queryParam("document").orElse("");
        var shortName = serverRequest.queryParam("short_name").orElse("");
        var page = serverRequest.queryParam("page").orElse("");
        var size = serverRequest.queryParam("size").orElse("");

        Integer pg = page.isEmpty() ? null : Integer.parseInt(page);
        Integer sz = size.isEmpty() ? null : Integer.parseInt(size);

        return searchObligationByHolderUseCase.findObligationsByClient(document,shortName,pg, sz)
                .collectList()
                .map(viewObligation -> new Response<>(viewObligation, HttpStatus.OK, (long) viewObligation.size()))
                .flatMap(listResponse -> ServerResponse.ok()
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(listResponse)
                )
                .onErrorResume(throwable ->  ServerResponse.badRequest()
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(throwable)
                );
    }

    public Mono<ServerResponse> findObligationsById(ServerRequest serverRequest) {
        // The type token keeps the generic List<Long> type so a JSON array such as [1, 2, 3]
        // decodes to Long values; an empty body produces no response.
        return serverRequest.bodyToMono(new ParameterizedTypeReference<List<Long>>() {})
                .flatMap(obligationIds -> searchObligationByHolderUseCase.findObligationsById(obligationIds).collectList()
                        .flatMap(obligations ->  ServerResponse.ok()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(obligations)
                        )
                        .onErrorResume(throwable ->  ServerResponse.badRequest()
                                .contentType(MediaType.APPLICATION_JSON)
                                .bodyValue(throwable)
                        )
                );

    }

    @NonNull
    public Mono<ServerResponse> findObligationsForInstructionApplication(ServerRequest serverRequest) {
        // Absent text parameters become empty strings so that each builder entry can map blank to
        // null with one isEmpty check.
        var initialExpiredDate = serverRequest.queryParam("expired_date").orElse("");
        var totalExpiredDate = serverRequest.queryParam("expired_date_total").orElse("");
        var idProduct = serverRequest.queryParam("id_product").orElse("");
        var vpd = serverRequest.queryParam("vpd").orElse("");
        // Only a non-empty vpd is mapped, so an absent vpd leaves vpdString null instead of "N".
        String vpdString = !vpd.isEmpty() ? vpdString(vpd) : null;
        Integer size = Integer.parseInt(serverRequest.queryParam("size").orElse("10"));
        // Page falls back to DEFAULT_PAGE (1) here, while size falls back to 10.
        Integer page = Integer.parseInt(serverRequest.queryParam("page").orElse(DEFAULT_PAGE));
        String paymentDateString = serverRequest.queryParam("payment_date").orElse("");
        LocalDate paymentDate = paymentDateString.isEmpty() ? null : LocalDate.parse(paymentDateString);

        var obligationsForInstructionApplicationRequest = ObligationsForInstructionApplicationRequest.builder()
                .idProduct(!idProduct.isEmpty() ? Long.parseLong(idProduct) : null)
                .modality(serverRequest.queryParam("modality").orElse(null))
                .client(serverRequest.queryParam("client").orElse(null))
                .provider(serverRequest.queryParam("provider").orElse(null))
                .initialExpiredDate(!initialExpiredDate.isEmpty() ? LocalDate.parse(initialExpiredDate) : null)
                .toExpiredDate(!initialExpiredDate.isEmpty() ? LocalDate.parse(initialExpiredDate).plusDays(1) : null)
                .initialExpiredDateTotal(!totalExpiredDate.isEmpty() ? LocalDate.parse(totalExpiredDate) : null)
                .toExpiredDateTotal(!totalExpiredDate.isEmpty() ? LocalDate.parse(totalExpiredDate).plusDays(1) : null)
                .statusPayment(serverRequest.queryParam("status_payment").orElse(null))
                .obligationNumber(serverRequest.queryParam("obligation_number").orElse(null))
                .type(serverRequest.queryParam("type").orElse(null))
                .page(page)
                .size(size)
                .vpdString(vpdString)
                .paymentDate(paymentDate)
                .build();

        // The same request object feeds both the page query and obligationsCount, which are zipped
        // into a Response with the list and the count; errors from either go to errorResponse.
        return generateObligationsReportUseCase.findObligationsForInstructionApplication(obligationsForInstructionApplicationRequest)
                .collectList()
                .zipWith(generateObligationsReportUseCase.obligationsCount(obligationsForInstructionApplicationRequest))
                .flatMap(obligations -> bodyBuilder()
                        .bodyValue(new Response<>(
                                        obligations.getT1(), HttpStatus.OK, obligations.getT2()
                                )
                        )
                )
                .onErrorResume(this::errorResponse);
    }

    /**
     * Only the exact lowercase text "true" gives "S"; any other non-empty value, such as "TRUE" or
     * "yes", gives "N".
     */
    private String vpdString(String vpd){
        if("true".equals(vpd))
            return "S";
        else
            return "N";
    }

}
