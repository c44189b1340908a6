/*
 * Maps three POST endpoints under the payment-instruction base path to the handler: annulment on
 * /annulment, single registration on the base path itself and batch registration on /all.
 */
package co.com.bancolombia.api.paymentinstruction;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.server.RequestPredicates;
import org.springframework.web.reactive.function.server.RouterFunction;
import org.springframework.web.reactive.function.server.RouterFunctions;
import org.springframework.web.reactive.function.server.ServerResponse;

@Configuration
public class PaymentInstructionRouter {

    private static final String BASE_ROUTE = "/api/payment-instruction";

    @Bean(name = "PaymentInstructionRouter")
    public RouterFunction<ServerResponse> routerFunction(PaymentInstructionHandler paymentInstructionHandler) {
        // Each predicate matches its full path, so /annulment and /all never reach the base-path
        // route, and the order of these three routes does not change which handler runs.
        return RouterFunctions.route(RequestPredicates.POST(BASE_ROUTE + "/annulment"), paymentInstructionHandler::annulPaymentInstructions)
                .andRoute(RequestPredicates.POST(BASE_ROUTE), paymentInstructionHandler::registerPaymentInstruction)
                .andRoute(RequestPredicates.POST(BASE_ROUTE + "/all"), paymentInstructionHandler::registerPaymentInstructions);
    }
}
