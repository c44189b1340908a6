/*
 * Receives payment-instruction messages and hands them to use cases. A create command is converted
 * to the domain model and passed to the creation use case. A dead-letter event for the same
 * command cancels that creation by the request's payment, instruction and distribution
 * identifiers.
 */
package co.com.bancolombia.events.paymentinstruction;

import co.com.bancolombia.events.paymentinstruction.request.PaymentInstructionRequest;
import co.com.bancolombia.model.paymentinstruction.exception.PaymentInstructionException;
import co.com.bancolombia.usecase.paymentinstruction.CreatePaymentInstructionUseCase;
import co.com.bancolombia.usecase.paymentinstruction.DiscardInstructionsCreationUseCase;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.reactivecommons.api.domain.Command;
import org.reactivecommons.api.domain.DomainEvent;
import org.reactivecommons.async.impl.config.annotations.EnableMessageListeners;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Mono;

@Slf4j
@EnableMessageListeners
@AllArgsConstructor
public class PaymentInstructionListenerHandler {

    private final CreatePaymentInstructionUseCase createPaymentInstructionUseCase;
    private final DiscardInstructionsCreationUseCase discardInstructionsCreationUseCase;

    /**
     * Declares rollback when a PaymentInstructionException is raised.
     */
    @Transactional(rollbackFor = PaymentInstructionException.class)
    public Mono<Void> createPaymentInstructions(final Command<PaymentInstructionRequest> command) {
        log.info("createPaymentInstructions with model=[{}]", command.getData().toModel());
        return createPaymentInstructionUseCase
                .startCreatePaymentInstructions(command.getData().toModel())
                .onErrorMap(throwable -> {
                    log.error(throwable.getMessage());
                    return throwable;
                });
    }

    /**
     * Fed by the ".dlq" event registered in the listener config. Passes the three ids in the order
     * paymentId, id, paymentDistributionId, and returns the use case's Mono as is.
     */
    public Mono<Void> discardPaymentInstructions(final DomainEvent<PaymentInstructionRequest> domainEvent) {
        log.info("discardPaymentInstructions with request=[{}]", domainEvent.getData());
        var request = domainEvent.getData();
        return discardInstructionsCreationUseCase.discardPaymentApplication(request.getPaymentId(), request.getId(), request.getPaymentDistributionId());
    }
}
