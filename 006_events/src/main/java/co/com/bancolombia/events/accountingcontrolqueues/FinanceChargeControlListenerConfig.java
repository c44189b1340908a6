/*
 * Wires the finance-charge control command into the messaging listener. Each command arriving
 * under the name in the constant is passed to the handler's report method, with its payload read
 * as a String.
 */
package co.com.bancolombia.events.accountingcontrolqueues;

import co.com.bancolombia.events.accountingcontrolqueues.handlers.FinanceChargeControlListenerHandler;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.reactivecommons.async.api.HandlerRegistry;
import org.reactivecommons.async.impl.config.annotations.EnableMessageListeners;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Slf4j
@EnableMessageListeners
@Configuration
@RequiredArgsConstructor
public class FinanceChargeControlListenerConfig {

    /**
     * Senders must use exactly this command name, or their commands never reach the handler.
     */
    private static final String COMMAND_FOR_FINANCE_CHARGE_CONTROL = "ms_obligation.control-finance-charge.command";

    @Bean
    public HandlerRegistry handlerFinanceChargeControl(
            FinanceChargeControlListenerHandler financeChargeControlListenerHandler) {
        // The String.class argument makes the payload arrive as a String, which matches the
        // handler's Command<String> parameter.
        return HandlerRegistry.register()
                .handleCommand(COMMAND_FOR_FINANCE_CHARGE_CONTROL,
                        financeChargeControlListenerHandler::generateInfoForControlFinanceCharge, String.class);
    }
}
