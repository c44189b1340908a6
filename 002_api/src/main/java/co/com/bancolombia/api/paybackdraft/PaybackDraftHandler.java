/*
 * WebFlux handler functions for payback drafts: each reads an id, query parameter or JSON body,
 * calls either the find use case or the repository directly, and wraps the result in a Response
 * with status OK through the inherited bodyBuilder. Save and update turn one request body into its
 * model and collect the repository's stream into a list. Only the by-payment-instruction, save and
 * update paths attach onErrorResume.
 */
package co.com.bancolombia.api.paybackdraft;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.api.paybackdraft.request.PayBackDraftRequest;
import co.com.bancolombia.api.paybackdraft.request.PayBackDraftRequestFull;
import co.com.bancolombia.model.paybackdraft.gateways.PaybackDraftRepository;
import co.com.bancolombia.usecase.paybackdraft.FindPaybackDraftUseCase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Component
@AllArgsConstructor
public class PaybackDraftHandler extends GenericHandler {

    private final FindPaybackDraftUseCase findPaybackDraftUseCase;

    /**
     * Matches the {id} path segment registered by the router.
     */
    private static final String PARAMETER_ID = "id";

    private final PaybackDraftRepository paybackDraftRepository;

    @NonNull
    public Mono<ServerResponse> findByPaymentInstructionId(ServerRequest serverRequest) {
        // A non-numeric id makes parseLong throw while the chain is being built, before
        // onErrorResume is attached to it.
        return findPaybackDraftUseCase.getPaybackDraftByPaymentInstructionId(Long.parseLong(serverRequest.pathVariable(PARAMETER_ID)))
                .flatMap(paybackDraft -> bodyBuilder().bodyValue(new Response<>(paybackDraft, HttpStatus.OK)))
                .onErrorResume(this::errorResponse);
    }

    @NonNull
    public Mono<ServerResponse> savePaybackDrafts(ServerRequest serverRequest) {
        // An empty body yields an empty Mono, so collectList still emits an empty list and the
        // Response wraps that empty list.
        return serverRequest.bodyToMono(PayBackDraftRequest.class)
                .flatMapMany(request -> paybackDraftRepository.savePaybackDraft(request.toModel())).collectList()
                .flatMap(paybackDrafts -> bodyBuilder().bodyValue(new Response<>(paybackDrafts, HttpStatus.OK)))
                .onErrorResume(this::errorResponse);
    }

    public Mono<ServerResponse> findPaybackDraftsByIds(ServerRequest serverRequest) {
        // The anonymous ParameterizedTypeReference subclass keeps the List<Long> element type at
        // runtime so the JSON array decodes as longs.
        return serverRequest.bodyToMono(new ParameterizedTypeReference<List<Long>>() {})
                .flatMap(request -> paybackDraftRepository.findAllById(request)
                        .collectList())
                .flatMap(paybackDrafts -> bodyBuilder().bodyValue(new Response<>(paybackDrafts, HttpStatus.OK)));
    }

    @NonNull
    public Mono<ServerResponse> updatePaybackDrafts(ServerRequest serverRequest) {
        return serverRequest.bodyToMono(PayBackDraftRequestFull.class)
                .flatMapMany(request -> paybackDraftRepository.updatePaybackDraft(request.toModel())).collectList()
                .flatMap(paybackDrafts -> bodyBuilder().bodyValue(new Response<>(paybackDrafts, HttpStatus.OK)))
                .onErrorResume(this::errorResponse);
    }

    public Mono<ServerResponse> findPaybackDraftsByMaintenance(ServerRequest serverRequest) {
        // Without a maintenanceId parameter the Mono is empty and the reply wraps an empty list;
        // for example ?maintenanceId=7 looks up the drafts of maintenance 7.
        return Mono.justOrEmpty(serverRequest.queryParam("maintenanceId").map(Long::parseLong))
                .flatMapMany(paybackDraftRepository::findPaybackDraftByMaintenance)
                .collectList()
                .flatMap(paybackDrafts -> bodyBuilder().bodyValue(new Response<>(paybackDrafts, HttpStatus.OK)));
    }

    public Mono<ServerResponse> findPaybackDraftByIdMaintenance(ServerRequest serverRequest) {
        // Parsed eagerly, so a non-numeric segment throws before any reactive chain exists.
        Long idMaintenance = Long.parseLong(serverRequest.pathVariable("idMaintenance"));
        return findPaybackDraftUseCase.findPaybackDraftByIdMaintenance(idMaintenance)
                .flatMap(paybackDrafts -> bodyBuilder().bodyValue(new Response<>(paybackDrafts, HttpStatus.OK)));
    }
}
