/*
 * Reads and writes obligation maintenance data in a remote maintenance service and turns its
 * response wrappers into domain models. Requests go either through the injected WebClient or
 * through a new client that webClientBuild creates on each call against the configured URL. That
 * new client has a much larger in-memory codec limit, and paged detail, history and totals use it.
 * Most reads send the fixed Authorization value and API-key header. History responses are mapped
 * by a MapStruct mapper into before/after pairs, and saved history is converted item by item with
 * toModel.
 */
package co.com.bancolombia.consumer.maintenance;

import static org.springframework.http.HttpHeaders.AUTHORIZATION;

import co.com.bancolombia.consumer.maintenance.request.BeforeAndAfterObligationRequest;
import co.com.bancolombia.consumer.maintenance.response.MaintenanceResponse;
import co.com.bancolombia.consumer.maintenance.response.historymaintenance.HistoryMaintenanceMapper;
import co.com.bancolombia.consumer.maintenance.response.historymaintenance.HistoryMaintenanceResponse;
import co.com.bancolombia.consumer.maintenance.response.historymaintenance.ObligationMaintenanceHistoryResponse;
import co.com.bancolombia.consumer.maintenance.response.obligationmaintenance.ObligationMaintenanceResponse;
import co.com.bancolombia.consumer.maintenance.response.obligationmaintenance.ObligationMaintenanceResponseData;
import co.com.bancolombia.model.exception.TechnicalException;
import co.com.bancolombia.model.obligation.maintenance.BeforeAndAfterObligation;
import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenance;
import co.com.bancolombia.model.obligation.maintenance.ObligationMaintenanceHistory;
import co.com.bancolombia.model.obligation.maintenance.gateway.MaintenanceService;
import co.com.bancolombia.model.obligation.maintenance.specialmaintenance.SpecialMaintenanceDetail;
import co.com.bancolombia.model.obligation.maintenance.specialmaintenance.SpecialMaintenanceDetailData;
import co.com.bancolombia.model.obligation.maintenance.view.ViewMaintenanceDetail;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.mapstruct.factory.Mappers;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.ExchangeStrategies;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@AllArgsConstructor
public class MaintenanceConsumer implements MaintenanceService {
    /**
     * getMaintenance, getSpecialMaintenance and saveMaintenanceHistory use this client. Its base
     * URL and codec limits are those of the injected instance.
     */
    private final WebClient client;
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key-header-name}")
    private final String apiKeyHeaderName;
    @Value("${spring.security.oauth2.resourceserver.api-key.auth-key}")
    private final String apiKeyAuthKey;
    /**
     * This is the base URL for the clients that webClientBuild creates.
     */
    @Value("${adapter.ms_maintenance.url}")
    private final String url;

    /**
     * The mapper is created once per instance through MapStruct's factory. Because this final
     * field is initialized here, Lombok's all-args constructor does not take it.
     */
    private final HistoryMaintenanceMapper historyMaintenanceMapper = Mappers.getMapper(HistoryMaintenanceMapper.class);

    /**
     * The cap is 1,699,999,999 bytes, just under 1.7 GB, buffered per decoded response. It stays
     * below Integer.MAX_VALUE (2,147,483,647), as maxInMemorySize takes an int.
     */
    private static final Integer MAXIMUM_MEMORY_SIZE = 1699999999;
    // Client with an enlarged in-memory buffer for large responses
    private WebClient webClientBuild() {
        // The client is built from a fresh builder, so nothing configured on the injected client
        // carries over. Only the base URL and the codec limit are set.
        return WebClient.builder().baseUrl(url).exchangeStrategies(ExchangeStrategies.builder()
                        .codecs(configurator -> configurator.defaultCodecs().maxInMemorySize(MAXIMUM_MEMORY_SIZE)).build()).build();
    }
    @Override
    public Mono<ViewMaintenanceDetail> getMaintenance(Long maintenanceId) {
        // This is a single-page detail lookup through the injected client and its own buffer
        // limit. The wrapper is dropped and only its data is emitted.
        return client.get()
                .uri( uriBuilder -> uriBuilder
                        .path("/maintenance_detail/find/detail")
                        .queryParam("id", maintenanceId)
                        .build())
                        .header(AUTHORIZATION, "API Key")
                        .header(apiKeyHeaderName, apiKeyAuthKey)
                        .retrieve()
                        .bodyToMono(MaintenanceResponse.class)
                        .flatMap(maintenanceResponse-> Mono.just(maintenanceResponse.getData()));
    }

    @Override
    public Mono<ViewMaintenanceDetail> getMaintenanceWithPagination(Long maintenanceId, Integer page, Integer size) {
        // This calls the same endpoint as getMaintenance with page and size added, for example
        // id=7&page=0&size=50. It goes through the larger-buffer client.
        return webClientBuild().get()
                .uri( uriBuilder -> uriBuilder
                        .path("/maintenance_detail/find/detail")
                        .queryParam("id", maintenanceId)
                        .queryParam("page", page)
                        .queryParam("size", size)
                        .build())
                .header(AUTHORIZATION, "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .retrieve()
                .bodyToMono(MaintenanceResponse.class)
                .flatMap(maintenanceResponse-> Mono.just(maintenanceResponse.getData()));
    }

    @Override
    public Flux<BeforeAndAfterObligation> getMaintenanceHistory(Long maintenanceId, List<Long> obligations) {
        // A List matches UriBuilder's Collection overload of queryParam, so ids 1 and 2 are sent
        // as obligations=1&obligations=2.
        return webClientBuild().get()
                .uri(uriBuilder -> uriBuilder
                        .path("/maintenance/obligations/" + maintenanceId)
                        .queryParam("obligations", obligations)
                        .build())
                .header(AUTHORIZATION, "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .retrieve()
                .onStatus(HttpStatusCode::isError, clientResponse -> {
                    // A 404 becomes a TechnicalException with a fixed message, and the body is not
                    // read.
                    if(HttpStatus.NOT_FOUND.equals(clientResponse.statusCode()))
                        return Mono.error(new TechnicalException("Error Not Found"));
                    if(HttpStatus.BAD_REQUEST.equals(clientResponse.statusCode())){
                        // For a 400, the body is decoded as ErrorResponse, and only the first
                        // entry of its message array becomes the exception text.
                        return clientResponse.bodyToMono(ErrorResponse.class).flatMap(error-> Mono.error(new TechnicalException(error.getMessage()[0])));
                    }

                    // Any other error status gets one generic message that includes neither the
                    // status nor the body.
                    return Mono.error(new TechnicalException("Error in the integration connection with the  maintenance" +
                            " api with the following error "));
                })
                .bodyToFlux(HistoryMaintenanceResponse.class)
                .log()
                .flatMap(historyMaintenanceResponse -> Flux.just(historyMaintenanceResponse.getData()))
                .flatMap(data -> Flux.just(BeforeAndAfterObligation.builder()
                        .before(historyMaintenanceMapper.toEntity(data.getBefore()))
                        .after(historyMaintenanceMapper.toEntity(data.getAfter()))
                        .build()))
                .log();
    }

    @Override
    public Flux<SpecialMaintenanceDetail> getSpecialMaintenance(Long maintenanceId) {
        // The id is embedded in the path, so 7 gives /maintenance_detail/special/7. Each decoded
        // element is replaced by its data field.
        return client.get()
                .uri(uriBuilder -> uriBuilder
                        .path("/maintenance_detail/special/" + maintenanceId)
                        .build())
                .retrieve()
                .bodyToFlux(SpecialMaintenanceDetailData.class)
                .log()
                .flatMap(specialMaintenanceDetailDataList -> Flux.just(specialMaintenanceDetailDataList.getData()))
                .log();
    }

    @Override
    public Mono<List<ObligationMaintenance>> saveMaintenanceHistory(List<BeforeAndAfterObligation> beforeAndAfterObligations, Long maintenanceId) {
        // The list and the id are posted together as one JSON body, and the response data list is
        // converted element by element with toModel. Any failure, whether HTTP or mapping, is
        // rethrown as a TechnicalException that carries only the original message.
        return client.post()
                .uri(uriBuilder -> uriBuilder
                        .path("/obligation_maintenance/save-history")
                        .build())
                .accept(MediaType.APPLICATION_JSON)
                .contentType(MediaType.APPLICATION_JSON)
                .body(BodyInserters.fromValue(BeforeAndAfterObligationRequest
                        .builder()
                        .beforeAndAfterObligation(beforeAndAfterObligations)
                        .maintenanceId(maintenanceId)
                        .build()))
                .retrieve()
                .bodyToMono(ObligationMaintenanceResponse.class)
                .log()
                .map(ObligationMaintenanceResponse::getData)
                .map(obligationMaintenanceResponseData -> obligationMaintenanceResponseData
                        .stream()
                        .map(ObligationMaintenanceResponseData::toModel)
                        .collect(Collectors.toList()))
                .log()
                .onErrorMap(throwable -> new TechnicalException(throwable.getMessage()));
    }

    @Override
    public Mono<ObligationMaintenanceHistory> totalMaintenanceHistory(Long maintenanceId) {
        // Totals go through the larger-buffer client, with the id ending the path, as in
        // /maintenance/obligations/total_maintenance/7. Only the wrapper's data is emitted.
        return webClientBuild().get()
                .uri( uriBuilder -> uriBuilder
                        .path("/maintenance/obligations/total_maintenance/" + maintenanceId)
                        .build())
                .header(AUTHORIZATION, "API Key")
                .header(apiKeyHeaderName, apiKeyAuthKey)
                .retrieve()
                .bodyToMono(ObligationMaintenanceHistoryResponse.class)
                .flatMap(obligationMaintenanceHistoryResponse-> Mono.just(obligationMaintenanceHistoryResponse.getData()));
    }
}
