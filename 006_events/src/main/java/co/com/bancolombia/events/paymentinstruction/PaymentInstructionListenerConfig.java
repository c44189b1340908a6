/*
 * Wires payment-instruction creation to the message bus. One command name gets the creation
 * handler, and the same name with a ".dlq" suffix is listened to as an event that triggers
 * discarding.
 */
package co.com.bancolombia.events.paymentinstruction;

import co.com.bancolombia.events.paymentinstruction.request.PaymentInstructionRequest;

import org.reactivecommons.async.api.HandlerRegistry;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class PaymentInstructionListenerConfig {

    /**
     * Also used as the prefix for the dead-letter event name, so renaming it moves both
     * subscriptions together.
     */
    private static final String COMMAND_NAME = "ms-obligation.payment-instruction.create.command";

    @Bean
    public HandlerRegistry handleCreatePaymentInstructions(PaymentInstructionListenerHandler paymentInstructionListenerHandler) {
        // Commands go to createPaymentInstructions, and events on the dead-letter name go to
        // discardPaymentInstructions, both typed as PaymentInstructionRequest.
        return HandlerRegistry.register()
                .handleCommand(COMMAND_NAME, paymentInstructionListenerHandler::createPaymentInstructions, PaymentInstructionRequest.class)
                .listenEvent(COMMAND_NAME + ".dlq",
                        paymentInstructionListenerHandler::discardPaymentInstructions,
                        PaymentInstructionRequest.class);
    }

}
