/*
 * Exposes three payment-instruction endpoints: batch annulment, single registration and batch
 * registration. Each reads the JSON body, hands it to a use case and wraps the outcome in a
 * Response. Annulment replies with status 200 and the registrations with CREATED. Failures,
 * including body decoding, go through the inherited errorResponse.
 */
package co.com.bancolombia.api.paymentinstruction;

import co.com.bancolombia.api.common.GenericHandler;
import co.com.bancolombia.api.common.Response;
import co.com.bancolombia.api.paymentinstruction.request.PaymentApplicationAnnulmentRequest;
import co.com.bancolombia.api.paymentinstruction.request.PaymentInstructionsRequest;
import co.com.bancolombia.model.paymentinstruction.PaymentInstruction;
import co.com.bancolombia.usecase.paymentinstruction.CreatePaymentInstructionUseCase;
import co.com.bancolombia.usecase.paymentinstruction.PaymentInstructionAnnulmentUseCase;

import java.time.LocalDateTime;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.transaction.reactive.TransactionalOperator;
import org.springframework.web.reactive.function.server.ServerRequest;
import org.springframework.web.reactive.function.server.ServerResponse;

import reactor.core.publisher.Mono;

@Component
@RequiredArgsConstructor
public class PaymentInstructionHandler extends GenericHandler {

    private final PaymentInstructionAnnulmentUseCase paymentInstructionAnnulmentUseCase;
    private final CreatePaymentInstructionUseCase createPaymentInstructionUseCase;
    private final TransactionalOperator transactionalOperator;

    @NonNull
    public Mono<ServerResponse> annulPaymentInstructions(ServerRequest serverRequest) {
        // The use case emits annulled instructions one at a time, and collectList gathers them
        // into one list for the body. An empty request body yields no request, so collectList
        // emits an empty list and the reply is still 200 with [].
        return serverRequest.bodyToMono(PaymentApplicationAnnulmentRequest.class)
                .flatMapMany(request -> paymentInstructionAnnulmentUseCase.annulPaymentInstructions(request.toModel()))
                .collectList()
                .flatMap(paymentInstructions -> bodyBuilder().bodyValue(new Response<>(paymentInstructions, HttpStatus.OK)))
                .onErrorResume(this::errorResponse);
    }


    @NonNull
    public Mono<ServerResponse> registerPaymentInstruction(ServerRequest request) {
        // createdAt is stamped on the server from the local clock, replacing any value sent in the
        // body, before the instruction is saved; toBuilder keeps every other field as received.
        return request.bodyToMono(PaymentInstruction.class)
                .map(paymentInstruction -> paymentInstruction.toBuilder()
                        .createdAt(LocalDateTime.now())
                        .build())
                .flatMap(createPaymentInstructionUseCase::savePaymentInstruction)
                .flatMap(result -> bodyBuilder().bodyValue(new Response<>(result, HttpStatus.CREATED)))
                .onErrorResume(this::errorResponse);
    }

    @NonNull
    public Mono<ServerResponse> registerPaymentInstructions(ServerRequest request) {
        // The list from getData is streamed through savePaymentInstructions, and the saved items
        // are collected back into one list for the 201 body. An empty body gives an empty list. A
        // null getData fails the map step, and that error goes to errorResponse.
        return request.bodyToMono(PaymentInstructionsRequest.class)
                .map(PaymentInstructionsRequest::getData)
                .flatMapMany(createPaymentInstructionUseCase::savePaymentInstructions)
                .collectList()
                .flatMap(result -> bodyBuilder().bodyValue(new Response<>(result, HttpStatus.CREATED)))
                .onErrorResume(this::errorResponse);
    }
}
